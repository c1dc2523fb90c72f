package dalladex.com.facee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.events.HostActivity;
import app.facee.ar.AdInitListener;
import app.ui.ChooseOptionClickListener;

import settings.AppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Picks a photo from the camera or the gallery and shows it in a crop view; the crop action
 * (ChooseOptionClickListener, then DispatchRunnable 15) saves it and opens the editor named by
 * the "TempValue" preference: "StickerFace" opens Imageselection, any other value
 * FunnyFaceActivity.
 */
public class ChooseOption extends HostActivity {

    /**
     * These codes tie each result in onActivityResult to the request that made it.
     */
    public static final int CAMERA_REQUEST = 1;
    public static final int GALLERY_REQUEST = 2;

    public Context context;
    public AdLoader nativeAdLoader;
    public AdView bannerAd;

    public View contentView;
    public RelativeLayout previewLayout;
    public RelativeLayout cropLayout;
    public CropImageView cropView;
    public TextView freeRatioText, fixedRatioText, rotateLabel, cropLabel;
    /**
     * ChooseOptionClickListener names the crop view and the rotate and crop labels otherwise than
     * DispatchRunnable 14 and 15 do: these are the same three views.
     */
    public CropImageView cropImageView;
    public TextView delayedActionText, alternateActionText;

    public String selectedOption;
    public int sdkVersion;
    /** Where the camera app writes the photo it takes. */
    public File cameraFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_option);
        context = this;

        // Ads start only with stored consent and a connected network, as on the other screens.
        if (AppSettings.preferences.getBoolean("consent", false)) {
            if (isNetworkConnected()) {
                MobileAds.initialize(this, new AdInitListener(this, 2));
            } else {
                Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }

        sdkVersion = Build.VERSION.SDK_INT;
        selectedOption = PreferenceManager.getDefaultSharedPreferences(this).getString("TempValue", "StickerFace");
        // The app's own external files directory. Each capture writes over the same file.
        cameraFile = new File(getExternalFilesDir(null), "camera_img.jpg");

        contentView = findViewById(R.id.chooseOptionRoot);
        previewLayout = findViewById(R.id.previewLayout);
        cropLayout = findViewById(R.id.cropLayout);
        // Invisible until a photo arrives, and it keeps its place in the layout meanwhile.
        cropLayout.setVisibility(View.INVISIBLE);
        cropView = findViewById(R.id.cropImageView);
        freeRatioText = findViewById(R.id.freeRatioText);
        fixedRatioText = findViewById(R.id.fixedRatioText);
        rotateLabel = findViewById(R.id.rotateText);
        cropLabel = findViewById(R.id.cropText);
        // These are aliases for the same objects, so a change through one name shows through the
        // other.
        cropImageView = cropView;
        delayedActionText = rotateLabel;
        alternateActionText = cropLabel;

        // Kinds 1 to 6 are the buttons here. Kind 0 is the Snackbar's settings action.
        findViewById(R.id.cameraClick).setOnClickListener(new ChooseOptionClickListener(this, 1));
        findViewById(R.id.galleryClick).setOnClickListener(new ChooseOptionClickListener(this, 2));
        freeRatioText.setOnClickListener(new ChooseOptionClickListener(this, 3));
        fixedRatioText.setOnClickListener(new ChooseOptionClickListener(this, 4));
        rotateLabel.setOnClickListener(new ChooseOptionClickListener(this, 5));
        cropLabel.setOnClickListener(new ChooseOptionClickListener(this, 6));
    }

    /** Before leaving for the camera or the gallery: all crop options unselected, free ratio. */
    public final void prepareImagePick() {
        int unselected = getResources().getColor(R.color.choose_unselected);
        freeRatioText.setTextColor(unselected);
        fixedRatioText.setTextColor(unselected);
        rotateLabel.setTextColor(unselected);
        cropLabel.setTextColor(unselected);
        // Free ratio is the starting crop mode whenever a new photo is picked.
        cropView.setFixedAspectRatio(false);
    }

    /** The camera on API 19 and lower, which takes a file Uri for its output. */
    public void Camera(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file Uri passed to another app fails on API 24 and later, so this path serves only
        // older devices.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /** The camera on newer APIs, which writes through the app's FileProvider. */
    public static void launchCamera(ChooseOption activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the FileProvider the app declares, or getUriForFile throws.
        Uri output = FileProvider.getUriForFile(activity, "dalladex.com.facee.provider", activity.cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The camera app may write to cameraFile only through these grants.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, CAMERA_REQUEST);
    }

    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    /** The taken or picked photo goes into the crop view, which is then shown. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the screen as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap photo = null;
        try {
            InputStream in = null;
            if (requestCode == CAMERA_REQUEST) {
                in = new FileInputStream(cameraFile);
            } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
                in = getContentResolver().openInputStream(data.getData());
            }
            if (in != null) {
                // Data that cannot be decoded gives null, which leads to the toast below.
                photo = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(this, "Could not load the image", Toast.LENGTH_SHORT).show();
            return;
        }
        cropView.setImageBitmap(photo);
        cropLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A refused camera permission points the user at the app's settings (listener case 0); a
     * granted one opens the camera (listener case 1).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. An empty grantResults, as from an interrupted request,
        // does nothing.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Snackbar snackbar = Snackbar.make(contentView, "Camera permission is needed to take a photo", Snackbar.LENGTH_LONG);
            snackbar.setAction("SETTINGS", new ChooseOptionClickListener(this, 0));
            snackbar.show();
        } else if (requestCode == 2 && grantResults.length > 0) {
            // Granted: the camera tap that asked goes on.
            new ChooseOptionClickListener(this, 1).onClick(contentView);
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            // The banner is destroyed before the activity, and only if one was loaded.
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
