/*
 * Reacts to the shutter in one of two modes set by the constructor: type 1, built with a
 * PreviewController, marks that controller busy; type 0, from either other constructor (the int is
 * ignored), passes target to f_2.p.
 */
package app.camera;

import android.hardware.Camera;

import app.preview.PreviewController;

public final class ShutterCallback implements Camera.ShutterCallback {

    public int type;
    public Object target;

    public ShutterCallback(int i) {
        this();
    }

    public ShutterCallback() {
        this.type = 0;
    }

    public ShutterCallback(PreviewController controller) {
        this.type = 1;
        this.target = controller;
    }

    @Override
    public final void onShutter() {
        switch (this.type) {
            case 0:
                com.google.android.material.datepicker.f_2.p(this.target);
                return;
            default:
                ((PreviewController) this.target).setBusy(true);
                return;
        }
    }
}
