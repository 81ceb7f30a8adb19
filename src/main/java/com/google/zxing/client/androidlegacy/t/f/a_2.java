package com.google.zxing.client.androidlegacy.t.f;

import android.hardware.Camera;

final class a_2 implements b_2 {

    @Override
    public Camera a() {
      return Camera.open();
    }

}
