package dalladex.com.facee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;
import dalladex.com.facee.funnyface.FunnyFaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start command (README), not part of the test run: starts the stand-in server, runs
 * SplashActivity2 as the launcher does, follows the screens it opens and the home screen's tiles,
 * and writes a screenshot of each screen into the folder -Dscreens names (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File folder = new File(System.getProperty("screens", "target/screens"));
    private int count;

    @Test
    public void start() throws Exception {
        folder.mkdirs();
        Process server = AppStart.startServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("dalladex.com.facee", SplashActivity2.class.getName());
            SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class, launch).setup().get();
            shot(splash, "splash");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            MainActivity home = AppStart.follow(splash, MainActivity.class);
            shot(home, "home");

            home.findViewById(R.id.oldFace).performClick();
            ChooseOption option = AppStart.follow(home, ChooseOption.class);
            shot(option, "choose-option");
            EditorFlow.pickFromGallery(option);
            shot(option, "crop");
            shot(EditorFlow.crop(option, Imageselection.class), "sticker-face-editor");

            home.findViewById(R.id.morphFace).performClick();
            option = AppStart.follow(home, ChooseOption.class);
            EditorFlow.pickFromGallery(option);
            shot(EditorFlow.crop(option, FunnyFaceActivity.class), "face-morph-editor");

            home.findViewById(R.id.funnyFace).performClick();
            shot(AppStart.follow(home, FunnyAutoFaceActivity.class), "face-camera");
            home.findViewById(R.id.gifFace).performClick();
            shot(AppStart.follow(home, ArActivity.class), "gif-camera");
        } finally {
            if (server != null) {
                server.destroy();
            }
        }
    }

    /** Lays the activity's window out at the screen's size and draws it into a PNG. */
    private void shot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(folder, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
