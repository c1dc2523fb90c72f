package dalladex.com.facee.faceutil;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import controls.FlashClickListener;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        FunnyAutoFaceActivity face = FaceCameraTest.openFaceCamera();
        System.out.println("XX preview " + face.cameraPreview.getWidth() + "x" + face.cameraPreview.getHeight() + " overlay " + face.graphicOverlay.getWidth()+"x"+face.graphicOverlay.getHeight());
        System.out.println("XX startRequested " + face.cameraPreview.startRequested + " avail " + face.cameraPreview.surfaceAvailable);
        for (SurfaceHolder.Callback cb : shadowOf(face.cameraPreview.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(face.cameraPreview.surfaceView.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("XX startRequested " + face.cameraPreview.startRequested + " camera " + FlashClickListener.camera(face.cameraSource));
        System.out.println("XX size " + face.cameraSource.getPreviewSize() + " facing " + face.graphicOverlay.facing + " pw " + face.graphicOverlay.previewWidth + "x" + face.graphicOverlay.previewHeight);
        System.out.println("XX butterfly1 " + face.getResources().getIdentifier("butterfly1", "drawable", face.getPackageName()));
    }
}
