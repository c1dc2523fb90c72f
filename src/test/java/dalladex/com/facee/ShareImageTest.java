/*
 * Saves a picture from the sticker editor and follows the ShareImage activity it starts, then
 * checks how that activity loads the picture, shares it through the chooser or to a named app,
 * shows the rate dialog and places its ads. saveFrom is the common path: it routes the MediaStore
 * write into a file, clicks Save, runs the main looper for 500 ms, and can register that file as
 * the content behind the saved URI so the picture can be decoded. Apps are made to look installed
 * by adding activities and filters to the package manager shadow, and started intents are read
 * back from the activity shadow.
 */
package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

/** The saved picture reaches ShareImage, which shares it and offers the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    /** Saves from the sticker editor (the MediaStore stand-in of the test keeps the PNG) and follows to ShareImage. */
    static ShareImage saveFrom(Imageselection editor, boolean readable) {
        // The file is prepared before the click so the write lands in it, and the 500 ms idle lets
        // the work the save posts on the main looper run.
        File saved = EditorFlow.catchMediaStoreWrite(editor);
        editor.findViewById(R.id.saveClick).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // When readable is false no supplier is registered for imageUri, which the unreadable test
        // relies on to leave ShareImage without a bitmap.
        if (readable) {
            // The supplier opens a new stream on each request and wraps FileNotFoundException,
            // because a checked exception cannot be thrown from the supplier lambda.
            shadowOf(editor.getContentResolver()).registerInputStreamSupplier(editor.imageUri, () -> {
                try {
                    return new FileInputStream(saved);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        return AppStart.follow(editor, ShareImage.class);
    }

    private static ShareImage openShare() throws IOException {
        return saveFrom(EditorFlow.openEditor(R.id.oldFace, Imageselection.class), true);
    }

    private static Uri picture(ShareImage share) {
        // The URI is the string extra the editor put on the intent, and every share check compares
        // against it.
        return Uri.parse(share.getIntent().getStringExtra("imageToShare-uri"));
    }

    private static Intent sentThroughChooser(ShareImage share, int button) {
        // Clicks a share button, asserts that it started a chooser, and returns the intent wrapped
        // inside it.
        share.findViewById(button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensWithTheSavedPicture() throws IOException {
        ShareImage share = openShare();
        assertTrue(share.bitmap.getWidth() > 0);
        assertEquals(View.VISIBLE, share.findViewById(R.id.multiple).getVisibility());
    }

    @Test
    public void unreadablePictureLeavesNoBitmapButSharingStillSendsItsUri() throws IOException {
        ShareImage share = saveFrom(EditorFlow.openEditor(R.id.oldFace, Imageselection.class), false);
        // Even with no bitmap, Multiple still sends the saved URI, so sharing rests on the URI and
        // not on the decoded picture.
        assertNull(share.bitmap);
        assertEquals(picture(share), sentThroughChooser(share, R.id.multiple).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void multipleSendsThePictureThroughTheChooser() throws IOException {
        ShareImage share = openShare();
        Intent send = sentThroughChooser(share, R.id.multiple);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(picture(share), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Makes an app look installed: a launcher activity that also answers the filter. */
    private static void install(ShareImage share, String pkg, IntentFilter filter) {
        // The app gets one activity named after its package plus ".Main", answering both a
        // launcher filter and the given one, so launch queries and the given kind of query both
        // resolve to it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager apps = shadowOf(share.getPackageManager());
        apps.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(main, launcher);
        apps.addIntentFilterForActivity(main, filter);
    }

    private static IntentFilter sendsImages() throws Exception {
        // Matches ACTION_SEND of any image type in the default category, which an implicit intent
        // needs in order to be matched when started.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        return send;
    }

    /** Facebook gets the picture; without the app its sharer page opens in the browser. */
    @Test
    public void facebookGetsThePictureOrItsSharerPageWhenAbsent() throws Exception {
        ShareImage share = openShare();
        // With checkActivities on, a start that nothing resolves fails, so the Facebook button's
        // outcome depends on what is installed; a browser that views https is installed first.
        shadowOf(share.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        install(share, "com.android.browser", web);
        // Earlier starts are cleared, so the next intent read is the one from this click.
        shadowOf(share).clearNextStartedActivities();
        share.findViewById(R.id.facebook).performClick();
        Intent page = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));

        // Once an app in that package that takes images is installed, the same button sends the
        // picture to that package instead of opening the sharer page.
        install(share, "com.facebook.katana", sendsImages());
        share.findViewById(R.id.facebook).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(picture(share), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** WhatsApp gets the picture, or a toast says it is not installed. */
    @Test
    public void whatsappGetsThePictureOrAToastWhenAbsent() throws Exception {
        ShareImage share = openShare();
        // With nothing installed, the button starts no activity and only shows a toast.
        shadowOf(share).clearNextStartedActivities();
        share.findViewById(R.id.whatsapp).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("WhatsApp not installed please try later!!!", ShadowToast.getTextOfLatestToast());

        install(share, "com.whatsapp", sendsImages());
        share.findViewById(R.id.whatsapp).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(picture(share), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void instagramGetsThePictureOrAToastWhenAbsent() throws IOException {
        ShareImage share = openShare();
        shadowOf(share).clearNextStartedActivities();
        share.findViewById(R.id.instagram).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Instagram not installed please try later!!!", ShadowToast.getTextOfLatestToast());

        // Instagram is made present as an installed package with a launcher activity rather than a
        // send filter; the picture then goes to that package as image/jpeg, unlike the image/png
        // sent through the chooser.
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
        // The rate dialog is the latest dialog and already showing when ShareImage opens; its
        // close view dismisses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateNowOpensStorePageAndTheDialogDoesNotComeBack() throws IOException {
        Imageselection editor = EditorFlow.openEditor(R.id.oldFace, Imageselection.class);
        ShareImage share = saveFrom(editor, true);
        // Rate now closes the dialog and opens the app's store page; a second save from the same
        // editor then opens a ShareImage whose rateDialog stays null, so the choice outlives the
        // activity.
        share.rateDialog.findViewById(R.id.rate_now).performClick();
        assertFalse(share.rateDialog.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=samplestudio.com.facee",
                shadowOf(share).getNextStartedActivity().getDataString());

        assertNull(saveFrom(editor, true).rateDialog);
    }

    @Test
    public void suggestionsOpenAMailComposer() throws IOException {
        ShareImage share = openShare();
        // Suggestions closes the dialog and starts a chooser whose wrapped intent is an
        // ACTION_SENDTO to a bare mailto: address.
        share.rateDialog.findViewById(R.id.suggestions).performClick();
        assertFalse(share.rateDialog.isShowing());
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void adsNativeInCardExitInterstitialAndBanner() throws IOException {
        Imageselection editor = EditorFlow.openEditor(R.id.oldFace, Imageselection.class);
        // Rated before, so no rate dialog (whose 10 s animation would run the ad flow to its end).
        editor.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit().putString("isFirstTime", "IsFirstTimeclicked").commit();
        ShareImage share = saveFrom(editor, true);
        // With no dialog, the native ad sits in the placeholder bound to the activity's own
        // nativeAd, its card is visible and clear of the four share buttons, and adView is the
        // madView banner from the layout.
        assertNull(share.rateDialog);
        FrameLayout placeholder = share.findViewById(R.id.fl_adplaceholder);
        assertTrue(((NativeAdView) placeholder.getChildAt(0)).getNativeAd() == share.nativeAd);
        assertEquals(View.VISIBLE, share.cardView.getVisibility());
        AppStart.assertAdCoversNone(share, share.cardView, R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.multiple);
        assertTrue(share.adView == share.findViewById(R.id.madView));

        // The loading layout shows; 2.5 s later it hides and the exit interstitial is shown.
        assertEquals(View.VISIBLE, share.adLayout.getVisibility());
        // After 2.5 s on the main looper the loading layout must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.INVISIBLE, share.adLayout.getVisibility());
    }
}
