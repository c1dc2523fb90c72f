package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Issue 7: the saved picture reaches ShareImage, which shares it and offers the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    /** Starts ShareImage from the home screen with a content URI of a PNG written to the app's files. */
    private static ShareImage openShare() throws IOException {
        MainActivity home = AppStart.home();
        File file = new File(home.getFilesDir(), "facee_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(home, "dalladex.com.facee.provider", file);
        home.startActivity(new Intent(home, ShareImage.class).putExtra("imageToShare-uri", uri.toString()));
        return AppStart.follow(home, ShareImage.class);
    }

    private static Uri picture(ShareImage share) {
        return Uri.parse(share.getIntent().getStringExtra("imageToShare-uri"));
    }

    private static Intent sentThroughChooser(ShareImage share, int button) {
        share.findViewById(button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensWithTheSavedPicture() throws IOException {
        ShareImage share = openShare();
        assertEquals(8, share.bitmap.getWidth());
    }

    @Test
    public void unreadablePictureLeavesNoBitmapButSharingStillSendsItsUri() throws IOException {
        ShareImage share = openShare();
        Uri missing = Uri.parse("content://dalladex.com.facee.provider/files/none.png");
        share.startActivity(new Intent(share, ShareImage.class).putExtra("imageToShare-uri", missing.toString()));
        ShareImage again = AppStart.follow(share, ShareImage.class);
        assertNull(again.bitmap);
        assertEquals(missing, sentThroughChooser(again, R.id.multiple).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookWhatsappAndMultipleSendThePictureThroughTheChooser() throws IOException {
        ShareImage share = openShare();
        for (int button : new int[]{R.id.facebook, R.id.whatsapp, R.id.multiple}) {
            Intent send = sentThroughChooser(share, button);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            assertEquals(picture(share), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void instagramGetsThePictureOrAToastWhenAbsent() throws IOException {
        ShareImage share = openShare();
        share.findViewById(R.id.instagram).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Instagram not installed please try later!!!", ShadowToast.getTextOfLatestToast());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android");
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(share.getPackageManager()).installPackage(instagram);
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(launcher, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.instagram.android";
            activityInfo.name = "com.instagram.android.Main";
        }});
        share.findViewById(R.id.instagram).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        assertEquals(picture(share), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateDialogOpensAndCloses() throws IOException {
        ShareImage share = openShare();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateNowOpensStorePageAndTheDialogDoesNotComeBack() throws IOException {
        ShareImage share = openShare();
        share.rateDialog.findViewById(R.id.rate_now).performClick();
        assertFalse(share.rateDialog.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=samplestudio.com.facee",
                shadowOf(share).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        share.startActivity(new Intent(share, ShareImage.class).putExtra("imageToShare-uri", picture(share).toString()));
        ShareImage again = AppStart.follow(share, ShareImage.class);
        assertNull(again.rateDialog);
    }

    @Test
    public void suggestionsOpenAMailComposer() throws IOException {
        ShareImage share = openShare();
        share.rateDialog.findViewById(R.id.suggestions).performClick();
        assertFalse(share.rateDialog.isShowing());
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void adsNativeInCardExitInterstitialAndBanner() throws IOException {
        ShareImage share = openShare();
        FrameLayout placeholder = share.findViewById(R.id.fl_adplaceholder);
        assertTrue(((NativeAdView) placeholder.getChildAt(0)).getNativeAd() == share.adLoader);
        assertEquals(View.VISIBLE, share.cardView.getVisibility());
        assertTrue(share.adView == share.findViewById(R.id.madView));

        // The loading layout shows, then after 2.5 s the exit interstitial is shown and, once it is
        // dismissed, the layout hides again.
        assertEquals(View.VISIBLE, share.adLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.INVISIBLE, share.adLayout.getVisibility());
    }
}
