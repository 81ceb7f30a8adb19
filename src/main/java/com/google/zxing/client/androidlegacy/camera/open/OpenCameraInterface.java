package com.google.zxing.client.androidlegacy.camera.open;

import android.hardware.Camera;

public interface OpenCameraInterface {

  Camera open();

}
