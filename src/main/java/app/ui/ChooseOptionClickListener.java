/*
 * Dispatches a click on the ChooseOption screen by the action code fixed at construction. Code 0
 * opens this app's system details page, 1 opens the camera after a permission check, 2 opens the
 * gallery, and 3 and 4 switch the crop view between free and fixed aspect ratio. Code 5 and any
 * other code recolour a label and post a DispatchRunnable (type 14 or 15) on the content view.
 * Every branch but 0 writes the shared Config.adShowing flag: true before camera and gallery,
 * false otherwise.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.events.DispatchRunnable;

import dalladex.com.facee.ChooseOption;
import dalladex.com.facee.R;

import com.google.android.material.snackbar.Snackbar;

import config.Config;


// Handles click events for various ChooseOption activity actions.
public final class ChooseOptionClickListener implements View.OnClickListener {
    /**
     * Nothing checks the range, so any value other than 0 to 5, negatives included, takes the
     * default branch.
     */
    public final int action;
    public final ChooseOption option;
    /** The same screen as option, under the name DispatchRunnable 14 and 15 read. */
    public final ChooseOption activity;

    public ChooseOptionClickListener(ChooseOption option, int action) {
        this.action = action;
        this.option = option;
        this.activity = option;
    }

    // Executes actions based on view clicks, such as opening settings, camera, or gallery.
    @Override
    public final void onClick(View view) {
        int i6 = this.action;
        ChooseOption chooseOption = this.option;
        switch (i6) {
            case 0:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                // The "package:" URI built from getPackageName points the settings screen at this
                // app's own entry.
                intent.setData(Uri.parse("package:" + chooseOption.getPackageName()));
                intent.addFlags(268435456);
                intent.addFlags(1073741824);
                intent.addFlags(8388608);
                chooseOption.startActivity(intent);
                return;
            case 1:
                Config.adShowing = true;
                // prepareImagePick runs before the permission check, so it also runs when the
                // click ends in a permission request and the camera does not open.
                chooseOption.prepareImagePick();
                try {
                    // A nonzero result means the permission is not granted. The request or
                    // rationale runs, and the camera opens once the request is granted.
                    if (ContextCompat.checkSelfPermission(chooseOption, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        Log.w("CameraPermission", "Camera permission is not granted. Requesting permission");
                        String[] strArr = {"android.permission.CAMERA"};
                        // When no rationale is due, the system dialog is requested at once with
                        // request code 2, the same code the Snackbar's action uses.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(chooseOption, "android.permission.CAMERA")) {
                            ActivityCompat.requestPermissions(chooseOption, strArr, 2);
                        } else {
                            // The Snackbar is indefinite, so it stays until dismissed or its OK
                            // action is tapped. That action is a CameraPermissionClickListener,
                            // whose only branch requests the same permission with code 2.
                            CameraPermissionClickListener cameraPermissionClickListener = new CameraPermissionClickListener(chooseOption, strArr,0);
                            View findViewById = chooseOption.findViewById(android.R.id.content);
                            Snackbar g5 = Snackbar.make(findViewById, findViewById.getResources().getText(R.string.permission_camera_rationale), Snackbar.LENGTH_INDEFINITE);
                            g5.setAction(g5.getContext().getText(R.string.ok), cameraPermissionClickListener);
                            g5.show();
                        }
                        return;
                    }
                    // sdkVersion is read from the screen: 19 or below uses the view-taking Camera
                    // method, and anything higher uses the static launchCamera.
                    if (chooseOption.sdkVersion <= 19) {
                        chooseOption.Camera(view);
                        return;
                    } else {
                        ChooseOption.launchCamera(chooseOption);
                        return;
                    }
                } catch (Exception e) {
                    // Any exception from the permission calls or from opening the camera ends
                    // here, so the click shows a short toast instead of throwing.
                    System.out.println("CCCCaammmerraaa " + e.getMessage());
                    Toast.makeText(chooseOption, "Unable to open the camera", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                Config.adShowing = true;
                chooseOption.prepareImagePick();
                try {
                    chooseOption.openGallery(view);
                    return;
                } catch (Exception unused) {
                    // A gallery failure returns without any message, unlike the camera branch.
                    return;
                }
            // Codes 3 and 4 mirror each other: they set the opposite ratio flag and swap which of
            // the two ratio labels gets the selected colour.
            case 3:
                Config.adShowing = false;
                chooseOption.cropImageView.setFixedAspectRatio(false);
                chooseOption.freeRatioText.setTextColor(chooseOption.getResources().getColor(R.color.selected));
                chooseOption.fixedRatioText.setTextColor(chooseOption.getResources().getColor(R.color.choose_unselected));
                return;
            case 4:
                Config.adShowing = false;
                chooseOption.cropImageView.setFixedAspectRatio(true);
                chooseOption.freeRatioText.setTextColor(chooseOption.getResources().getColor(R.color.choose_unselected));
                chooseOption.fixedRatioText.setTextColor(chooseOption.getResources().getColor(R.color.selected));
                return;
            case 5:
                chooseOption.delayedActionText.setTextColor(chooseOption.getResources().getColor(R.color.selected));
                Config.adShowing = false;
                // The 300 ms delay passes this listener to DispatchRunnable type 14, which reaches
                // the screen through the activity field.
                chooseOption.contentView.postDelayed(new DispatchRunnable(14, this), 300L);
                return;
            // Besides its own label, this branch also resets both ratio labels to unselected
            // before posting type 15 with a 500 ms delay.
            default:
                Config.adShowing = false;
                chooseOption.alternateActionText.setTextColor(chooseOption.getResources().getColor(R.color.selected));
                chooseOption.fixedRatioText.setTextColor(chooseOption.getResources().getColor(R.color.choose_unselected));
                chooseOption.freeRatioText.setTextColor(chooseOption.getResources().getColor(R.color.choose_unselected));
                chooseOption.contentView.postDelayed(new DispatchRunnable(15, this), 500L);
                return;
        }
    }
}
