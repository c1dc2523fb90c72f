package dalladex.com.facee;

import initialization.OnInitializationCompleteListener;

/** Ads SDK initialization callback; does nothing. */
public final class SplashInitCallback implements OnInitializationCompleteListener {

    /**
     * Package-private, so only this package creates it.
     */
    SplashInitCallback() {}

    @Override
    public void a() {}
}
