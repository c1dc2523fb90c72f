/*
 * Listens for broadcasts that carry an "adLoaded" boolean extra, with kind selecting which
 * activity type the target is. Kinds 3, 4, 5, 7 and 8 read the flag, print a line and, when it is
 * true, cast the target to the matching activity type, so a target of another type throws
 * ClassCastException. Kind 6 reads the flag and prints a line with no cast. Any other kind does
 * nothing.
 */
package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.ArCamera.VideoPreviewActivity;
import dalladex.com.facee.Imageselection;
import dalladex.com.facee.funnyface.FunnyFaceActivity;




import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Both constructors fill the same two fields and differ only in parameter order.
 */
public final class MultiReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public MultiReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean loaded;
        switch (kind) {
            case 3:
                // Bundle.getBoolean returns false when the key is absent, but an intent without
                // extras throws NullPointerException here.
                loaded = intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (loaded) ((ArActivity) target).getClass();
                return;
            case 4:
                loaded = intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (loaded) ((PicturePreviewActivity) target).getClass();
                return;
            case 5:
                loaded = intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (loaded) ((VideoPreviewActivity) target).getClass();
                return;
            case 6:
                // Unlike the other kinds, the flag is read but not stored, and no target cast
                // follows.
                intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded ***********************");
                return;
            case 7:
                loaded = intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (loaded) ((Imageselection) target).getClass();
                break;
            case 8:
                loaded = intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (loaded) ((FunnyFaceActivity) target).getClass();
                break;
        }
    }

    /**
     * Takes target first; otherwise identical to the other constructor.
     */
    public MultiReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
