package app.ui;

import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import dalladex.com.facee.ShareImage;

// Callback for handling ad loading failures.
public final class LoadFailureHandler extends AdListener {

    public final int kind;
    public final KeyEvent.Callback view;

    // Initializes the handler with a view and ad type.
    public LoadFailureHandler(KeyEvent.Callback view, int kind) {
        super();
        this.kind = kind;
        this.view = view;
    }

    // Handles ad loading failures for different ad types.
    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {
        int i2 = this.kind;
        KeyEvent.Callback callback = this.view;
        // Kind 1 only logs, and kind 3 hides the share screen's card view with 4, which is
        // INVISIBLE. Other kinds, including the 0 that AdHostView passes, do nothing.
        switch (i2) {
            case 1:
                System.out.println("@@@@@@@@@@@@@ Main Faileddd " + loadError);
                return;
            case 3:
                ((ShareImage) callback).cardView.setVisibility(4);
                return;
            default:
        }
    }
}
