package dalladex.com.facee.ArCamera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import dalladex.com.facee.AppStart;
import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;

/** Shared steps of the AR camera tests: open the screen from home, wait, touch. */
final class ArTestSupport {
    private ArTestSupport() {
    }

    /** Home screen, then its gifFace tile. */
    static ArActivity openAr() {
        MainActivity home = AppStart.home();
        home.findViewById(R.id.gifFace).performClick();
        return AppStart.follow(home, ArActivity.class);
    }

    /** One touch event with a pointer at each (x, y) pair. */
    static void touch(View view, int action, float... xy) {
        // Values are read in (x, y) pairs, so four values make two pointers. An odd last value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1, 2 in the order of the pairs.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        // The action is used as given. A pointer-down or pointer-up for a pointer other than the
        // first must carry that pointer's index in its upper bits.
        MotionEvent event = MotionEvent.obtain(0, 10, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool, so nothing may keep it after dispatch.
        event.recycle();
    }
}
