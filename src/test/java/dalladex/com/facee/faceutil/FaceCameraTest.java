package dalladex.com.facee.faceutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalladex.com.facee.AppStart;
import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;

@RunWith(RobolectricTestRunner.class)
public class FaceCameraTest {

    static FunnyAutoFaceActivity openFaceCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = AppStart.home();
        home.findViewById(R.id.funnyFace).performClick();
        return AppStart.follow(home, FunnyAutoFaceActivity.class);
    }

    @Test
    public void smoke() {
        FunnyAutoFaceActivity face = openFaceCamera();
        assertNotNull(face.cameraSource);
        assertEquals(20, face.stickerRecycler.getAdapter().getItemCount());
    }
}
