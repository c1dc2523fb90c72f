package dalladex.com.facee.faceutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.events.HostActivity;
import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import app.facee.ar.AdInitListener;
import dalladex.com.facee.R;
import settings.AppSettings;

/**
 * Shows the picture the face camera saved, named by the "imageToShare-uri" extra, and offers to
 * share it. With consent and a connection it starts the ads of this screen (AdInitListener 8).
 */
public class PreviewActivity extends HostActivity {

    public Bitmap bitmap = null;
    public ImageView imageView;
    public Uri imageUri;
    /** Shown while a fullscreen ad is being opened over this screen. */
    public RelativeLayout adLayout;
    public View adLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_preview);

        adLayout = findViewById(R.id.rel_lottie_ad);
        adLoadingView = adLayout;
        imageView = findViewById(R.id.image);

        // Without stored consent neither ads nor the network check run.
        if (AppSettings.preferences.getBoolean("consent", false)) {
            if (isNetworkConnected()) {
                MobileAds.initialize(this, new AdInitListener(this, 8));
            } else {
                Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }

        // The extra must be present: Uri.parse does not take null.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A picture that cannot be opened leaves the view empty; sharing still sends the URI.
        if (inputStream != null) {
            // decodeStream returns null for data it cannot decode, which leaves the view empty.
            bitmap = BitmapFactory.decodeStream(inputStream);
            imageView.setImageBitmap(bitmap);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Shares the picture through the app the user picks. */
    public void ShareImage(View view) {
        // Declared as PNG whatever the file is; the read grant lets the receiving app open a
        // content URI.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=dalladex.com.facee");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by FaceE");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "FaceE"));
    }

    public void Whatsapp(View view) {
        shareTo(this, imageUri, "com.whatsapp", "Whatsapp not installed please try later!!!");
    }

    public void Instagra(View view) {
        shareTo(this, imageUri, "com.instagram.android", "Instagram not installed please try later!!!");
    }

    /**
     * Sends the picture to one app, or shows the message when that app is not installed. The
     * picture preview's and ShareImage's WhatsApp buttons use it too.
     */
    public static void shareTo(Activity activity, Uri picture, String packageName, String notInstalled) {
        // A null launch intent means the package is missing or has no launcher entry; both count
        // as not installed.
        if (activity.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
            Toast.makeText(activity, notInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage(packageName);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, picture);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);
    }

    /** True when the top task belongs to another package (the picture preview's check). */
    public boolean isAppInBackground(Context context) {
        return PicturePreviewActivity.isOtherAppOnTop(context);
    }

    /**
     * True when any network reports connected, which does not prove the internet is reachable.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The decoded picture is recycled here; nothing may draw it afterwards.
        if (bitmap != null) {
            // Recycled before super.onDestroy; the view must not draw it after this.
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}
