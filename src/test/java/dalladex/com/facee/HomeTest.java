/*
 * Drives the app in Robolectric from the splash to the home MainActivity, obtained through
 * AppStart.home(), and checks that each control on that screen leads to the expected started
 * intent, preference value, toast, popup, snackbar or ad state. Most tests click a view and then
 * read the next started activity from the activity's shadow; clickAndTake pairs those two steps,
 * and a null result means the click started nothing. goOffline replaces each network the
 * ConnectivityManager shadow reports with a disconnected one, so the same controls can be checked
 * without a connection. Some checks read static state, such as AdHostView's fullscreen ads and
 * AppOpenManager.isShowingAd.
 */
package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import app.ui.AdHostView;
import dalladex.com.facee.openAd.AppOpenManager;

/** The app starts at the splash, opens the home screen, and each home job reaches its result. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Clicks the view with the given id and returns the intent that click started, or null when it
     * started none. getNextStartedActivity removes the intent it returns from the shadow's queue,
     * so a later call only sees starts made after this one.
     */
    private static Intent clickAndTake(MainActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void splashOpensHome() {
        MainActivity home = AppStart.home();
        // The home tiles are visible while the exit overlay is invisible, not gone, so back
        // presses later only flip its visibility.
        assertEquals(View.VISIBLE, home.findViewById(R.id.oldFace).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.exit_layout).getVisibility());
    }

    @Test
    public void tilesOpenTheirScreensWithTempValue() {
        MainActivity home = AppStart.home();
        // The sticker and morph tiles both open ChooseOption, so the TempValue preference they
        // write is what tells the two flows apart. It is read again after each click because the
        // second click overwrites the value the first one left.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);

        assertEquals(ChooseOption.class.getName(), clickAndTake(home, R.id.oldFace).getComponent().getClassName());
        assertEquals("StickerFace", prefs.getString("TempValue", null));
        assertEquals(ChooseOption.class.getName(), clickAndTake(home, R.id.morphFace).getComponent().getClassName());
        assertEquals("MorphFace", prefs.getString("TempValue", null));
        // The funny and GIF tiles open their own activities directly; TempValue is not asserted
        // for them.
        assertEquals(FunnyAutoFaceActivity.class.getName(), clickAndTake(home, R.id.funnyFace).getComponent().getClassName());
        assertEquals(ArActivity.class.getName(), clickAndTake(home, R.id.gifFace).getComponent().getClassName());
    }

    @Test
    public void menuShowsConsentAndPrivacyItems() {
        MainActivity home = AppStart.home();
        // The "obtained" flag is removed first, with a synchronous commit, so the check after the
        // consent item proves that the item set it rather than finding a value left from before.
        home.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).edit().remove("obtained").commit();
        home.findViewById(R.id.menu).performClick();
        // ShadowPopupMenu records the latest popup shown, which gives the test the menu this click
        // built.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        assertTrue(popup.getMenu().findItem(R.id.privacy_consent).isVisible());

        // The consent item opens the privacy options form (the stand-in records it was shown).
        popup.getMenu().performIdentifierAction(R.id.privacy_consent, 0);
        assertTrue(home.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).getBoolean("obtained", false));

        // The privacy policy item starts a VIEW intent whose address is the server_url string
        // resource followed by the policy page path, so changing that resource changes the
        // expected address too.
        popup.getMenu().performIdentifierAction(R.id.privacy_policy, 0);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(home.getString(R.string.server_url) + "/privacypolicynew.php", page.getDataString());
    }

    @Test
    public void backShowsExitLayoutNoHidesItExitFinishes() {
        MainActivity home = AppStart.home();
        View exitLayout = home.findViewById(R.id.exit_layout);
        // The first back press does not finish the activity; it raises the exit overlay, and No
        // hides it again.
        home.onBackPressed();
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
        // Drawn above the ad's card, which its elevation would otherwise put on top.
        assertTrue(exitLayout.getZ() > home.findViewById(R.id.card_view).getZ());
        home.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, exitLayout.getVisibility());
        // After a second back press raises the overlay again, Exit finishes the activity.
        home.onBackPressed();
        home.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareAppSendsStoreLinkThroughChooser() {
        MainActivity home = AppStart.home();
        // Share starts a chooser that wraps a plain-text ACTION_SEND whose text is the app's own
        // store page.
        Intent chooser = clickAndTake(home, R.id.share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=samplestudio.com.facee", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void crossPromotionTilesAndCaptionsOpenStorePages() {
        MainActivity home = AppStart.home();
        // Image tiles and text captions of the promotion row both start VIEW intents for store
        // pages; the four clicks mix the two kinds, nature and bird being image tiles and the ids
        // ending in _text being captions.
        assertEquals("https://play.google.com/store/apps/details?id=com.samplestudio.naturephotoeditor&hl=en_IN&gl=US",
                clickAndTake(home, R.id.nature).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.samplestudio.bodybuilder&hl=en_IN&gl=US",
                clickAndTake(home, R.id.sixpack_text).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.samplestudio.birdphotoeditor&hl=en_IN&gl=US",
                clickAndTake(home, R.id.bird).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.samplestudio.fightphotoeditor&hl=en_IN&gl=US",
                clickAndTake(home, R.id.fight_text).getDataString());
    }

    @Test
    public void moreAppsOpensDeveloperPageOnlyWhenOnline() {
        MainActivity home = AppStart.home();
        // Online, More apps opens the developer's store page.
        Intent page = clickAndTake(home, R.id.more_apps);
        assertEquals("https://play.google.com/store/apps/developer?id=Samplestudio", page.getDataString());

        // After goOffline the same click starts nothing and a toast is shown instead. Its text is
        // capitalised differently from the privacy item's toast, so each check keeps its own
        // string.
        goOffline(home);
        assertNull(clickAndTake(home, R.id.more_apps));
        assertEquals("Please Connect To Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineMenuAndPrivacyPageShowToastOnly() {
        MainActivity home = AppStart.home();
        // The menu is opened while still online and the connection is cut only afterwards, so what
        // is checked is the privacy item's own connectivity test, not whether the menu opens.
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        goOffline(home);
        popup.getMenu().performIdentifierAction(R.id.privacy_policy, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());

        // Clicking Menu again leaves the latest recorded popup the same object as before, so this
        // click built no different popup.
        home.findViewById(R.id.menu).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() == popup);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, for where the ad lies
    public void nativeAdIsBoundIntoPlaceholderAndInterstitialsPreloaded() {
        MainActivity home = AppStart.home();
        // The native ad is inflated into the placeholder as its only child and bound to the very
        // NativeAd object the activity keeps in nativeAd; identity is compared, not equality.
        FrameLayout placeholder = home.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        NativeAdView adView = (NativeAdView) placeholder.getChildAt(0);
        assertTrue(adView.getNativeAd() == home.nativeAd);
        // The body is invisible and the icon gone. AppStart.assertAdCoversNone is then given the
        // ad view and the controls it must leave clear, which is why real text sizes matter for
        // this test.
        assertEquals(View.INVISIBLE, adView.getBodyView().getVisibility());
        assertEquals(View.GONE, adView.getIconView().getVisibility());
        AppStart.assertAdCoversNone(home, adView, R.id.menu, R.id.share_app, R.id.oldFace, R.id.morphFace,
                R.id.funnyFace, R.id.gifFace, R.id.power, R.id.fightphotoeditor, R.id.power_text, R.id.fight_text);
        // Loader, controller and both fullscreen ads, the ordinary one and the one for exit,
        // already exist once home has opened, before any click.
        assertNotNull(home.nativeAdLoader);
        assertNotNull(home.adController);
        assertNotNull(AdHostView.fullscreenAd);
        assertNotNull(AdHostView.exitFullscreenAd);
    }

    @Test
    public void deniedStoragePermissionOffersAppSettings() {
        MainActivity home = AppStart.home();
        // A cancelled request has no results, and shows nothing.
        home.onRequestPermissionsResult(51, new String[0], new int[0]);
        assertNull(home.snackbar);
        // A denial shows a snackbar, kept in the snackbar field; its action opens this app's
        // details page in system settings, where the permission can be granted by hand.
        home.onRequestPermissionsResult(51, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Snackbar snackbar = home.snackbar;
        assertTrue(snackbar.isShownOrQueued());
        snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        // A later grant dismisses that same snackbar. The main looper is idled before the check so
        // that work posted on the main thread, including the dismissal, has run.
        home.onRequestPermissionsResult(51, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!snackbar.isShownOrQueued());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackButNotFromTheGallery() throws Exception {
        MainActivity home = AppStart.home();
        // ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, so the test can send by hand
        // the process start and stop events a device would report.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // The process comes to the foreground (the lifecycle library's provider reports this on a
        // device): AppOpenManager loads its ad. Back from another app, the ad is shown, then
        // dismissed.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        main.idle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // runOneTask runs only the next posted task, during which the ad is showing, so
        // isShowingAd can be caught true before the following idle lets it be dismissed.
        main.runOneTask();
        assertTrue(AppOpenManager.isShowingAd);
        main.idle();
        assertFalse(AppOpenManager.isShowingAd);

        // Back from the gallery ChooseOption opened: no app-open ad.
        home.findViewById(R.id.oldFace).performClick();
        // AppStart.follow takes the ChooseOption the tile started. After its gallery button, a
        // stop and start of the process posts no task at all, so nothing is left to show an ad.
        ChooseOption option = AppStart.follow(home, ChooseOption.class);
        option.findViewById(R.id.galleryClick).performClick();
        main.idle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(main.isIdle());
        assertFalse(AppOpenManager.isShowingAd);
    }

    /**
     * Replaces, type by type, each network that getAllNetworkInfo lists with a DISCONNECTED
     * NetworkInfo of the same type that is not available. A type the manager does not list is left
     * as it was.
     */
    public static void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }
}
