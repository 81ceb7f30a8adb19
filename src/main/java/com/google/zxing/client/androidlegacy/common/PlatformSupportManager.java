package com.google.zxing.client.androidlegacy.common;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Base of the managers that pick, for the device's API level, which class implements an interface:
 * the default implementation, or the class recorded for the highest API level the device has reached.
 */
public abstract class PlatformSupportManager<T> {

	private final Class<T> managedInterface;
	private final T defaultImplementation;
	private final SortedMap<Integer, String> implementations = new TreeMap<Integer, String>();

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	/** Records the class to use from API level {@code apiLevel} on. */
	protected final void addImplementationClass(int apiLevel, String className) {
		implementations.put(apiLevel, className);
	}
}
