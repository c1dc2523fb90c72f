package controls;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.vision.CameraSource;

import java.lang.reflect.Field;

import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

/**
 * Turns the camera's torch on or off on each tap of the flash button; the button is selected
 * while the torch is on. The vision CameraSource has no flash setting of its own, so the torch is
 * set on the camera it holds.
 */
public final class FlashClickListener implements View.OnClickListener {
    public final FunnyAutoFaceActivity activity;
    public final ImageButton button;
    public final int mode;

    public FlashClickListener(FunnyAutoFaceActivity activity, ImageButton button, int mode) {
        this.activity = activity;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // The target state is the opposite of the button's. The button changes only after the
        // camera takes the setting, so a tap without a camera leaves it as it was.
        boolean on = !this.button.isSelected();
        // Without a running camera the tap changes nothing.
        Camera camera = camera(this.activity.cameraSource);
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        this.button.setSelected(on);
    }

    public static Camera camera(CameraSource cameraSource) {
        if (cameraSource == null) {
            return null;
        }
        // The Camera is found by its type, not its name. The first field of type Camera that
        // CameraSource declares is used. A null value reads as no running camera.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                // Lets the read pass Java's access checks on a field that is not public.
                field.setAccessible(true);
                try {
                    return (Camera) field.get(cameraSource);
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
