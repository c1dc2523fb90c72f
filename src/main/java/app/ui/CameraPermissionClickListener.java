package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

// Handles click events for requesting camera permission from an activity.
public final class CameraPermissionClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int mode;
    public final String[] permissions;

    // Initializes the listener with an activity, permissions, and mode.
    public CameraPermissionClickListener(Activity activity, String[] strArr, int i2) {
        this.mode = i2;
        this.activity = activity;
        this.permissions = strArr;
    }

    // Requests camera permission when the view is clicked.
    @Override
    public final void onClick(View view) {
        int i2 = this.mode;
        Activity activity2 = this.activity;
        String[] strArr = this.permissions;
        switch (i2) {
            default:
                // Request code 2 matches the direct camera request in ChooseOptionClickListener,
                // so both results arrive through the same code.
                ActivityCompat.requestPermissions(activity2, strArr, 2);
                return;
        }
    }
}
