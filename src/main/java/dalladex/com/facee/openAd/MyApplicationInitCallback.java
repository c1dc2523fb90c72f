package dalladex.com.facee.openAd;

import initialization.OnInitializationCompleteListener;

/** Ads SDK initialization callback; does nothing. */
public final class MyApplicationInitCallback implements OnInitializationCompleteListener {

    /**
     * Package-private constructor, so only this package can create it.
     */
    MyApplicationInitCallback() {}

    @Override
    public void a() {}
}
