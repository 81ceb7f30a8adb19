package com.google.zxing.client.androidlegacy.u;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Base of the managers that pick, for the device's API level, which class implements an interface:
 * the default implementation, or the class recorded for the highest API level the device has reached.
 */
public abstract class a_2<T> {

	private final Class<T> managedInterface;
	private final T defaultImplementation;
	private final SortedMap<Integer, String> implementations = new TreeMap<Integer, String>();

	protected a_2(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	/** Records the class to use from API level {@code apiLevel} on. */
	protected final void a(int apiLevel, String className) {
		implementations.put(apiLevel, className);
	}
}
