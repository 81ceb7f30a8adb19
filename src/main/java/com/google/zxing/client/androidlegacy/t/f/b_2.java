package com.google.zxing.client.androidlegacy.t.f;

import android.hardware.Camera;

public interface b_2 {

  Camera a();

}
