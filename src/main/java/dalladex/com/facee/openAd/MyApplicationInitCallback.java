/*
 * Completion listener handed to MobileAds.initialize by MyApplication; the reported
 * InitializationStatus is ignored.
 */
package dalladex.com.facee.openAd;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Ads SDK initialization callback; does nothing. */
public final class MyApplicationInitCallback implements OnInitializationCompleteListener {

    /**
     * Package-private, so only code in this package, such as MyApplication, can construct it.
     */
    MyApplicationInitCallback() {}

    @Override
    public void onInitializationComplete(InitializationStatus status) {}
}
