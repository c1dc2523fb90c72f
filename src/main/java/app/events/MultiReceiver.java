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

import com.google.android.gms.internal.ads.db;
import com.google.android.gms.internal.ads.sq0;
import com.google.android.gms.internal.ads.uw0;
import com.google.android.gms.internal.ads.w9;
import com.google.android.gms.internal.ads.yr0;

import trackers.CallbackHolder;
import trackers.NetworkMonitor;
import broadcast.ReceiverRegistry;
import screen.ScreenStateTracker;
import loader.AdLoadTask;
import loader.AdLoader;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * One receiver class serves many broadcast sources; kind picks the branch in onReceive and target
 * is the object that branch casts and acts on, so each kind must be paired with a target of the
 * matching type.
 */
public final class MultiReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    /**
     * Same as the other constructor with the arguments swapped; both set the same two fields.
     */
    public MultiReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean loaded;
        // Kinds 3 to 8 read getExtras() without a null check, so an intent with no extras throws
        // there.
        switch (kind) {
            case 0:
                ((ScheduledTask) target).onChange();
                return;
            case 1:
                // A null intent is dropped here instead of reaching handleIntent.
                if (intent != null) ((CallbackHolder) target).handleIntent(intent);
                return;
            case 2:
                // Only the connectivity-change action updates the monitor; any other action
                // reaching this branch is ignored.
                if (intent != null && intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    AppLog.get().debug(NetworkMonitor.TAG, "Network broadcast received");
                    NetworkMonitor nm = (NetworkMonitor) target;
                    // The state is read again from the system, not taken from the intent.
                    nm.setState(nm.readNetworkState());
                }
                return;
            case 3:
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
                intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded ***********************");
                return;
            case 7:
                loaded = intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (loaded) ((Imageselection) target).getClass();
                // Kinds 7, 8 and 9 break and the others return; both leave onReceive, since no
                // code follows the switch.
                break;
            case 8:
                loaded = intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (loaded) ((FunnyFaceActivity) target).getClass();
                break;
            case 9:
                AdLoader adLoader = (AdLoader) target;
                adLoader.getClass();
                // The load runs on AdLoader's shared executor, not on the broadcast thread.
                Runnable r = new AdLoadTask(adLoader, 2);
                AdLoader.executor.execute(r);
                break;
            case 10:
                ReceiverRegistry rr = (ReceiverRegistry) target;
                // Holding the registry lock keeps the receiver map fixed while it is scanned.
                synchronized (rr) {
                    // Matches are copied into a list first, so the receivers called below work
                    // from a fixed list instead of the live map entry set.
                    ArrayList arrayList = new ArrayList();
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) rr.receivers).entrySet()) {
                        // A receiver is called once per broadcast even when its filter matches the
                        // action by more than one entry, because each map key appears only once.
                        if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                            arrayList.add((BroadcastReceiver) entry.getKey());
                        }
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        ((BroadcastReceiver) arrayList.get(i)).onReceive(context, intent);
                    }
                }
                return;
            case 11:
                // Any action other than these two leaves userPresent unchanged.
                if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                    ((ScreenStateTracker) target).userPresent = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((ScreenStateTracker) target).userPresent = false;
                }
                return;
            case 12:
                ((w9) target).c();
                return;
            case 13:
                ((db) target).c(3);
                return;
            default:
                // The default branch handles every kind above 13.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Map the active connection to a network type code; 0 when it cannot be determined
                int networkType = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // Having no active network, or one that is not connected, gets code 1,
                        // apart from the 0 used when the state cannot be read.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            networkType = 1;
                        } else {
                            int type = activeNetworkInfo.getType();
                            if (type == 1) {
                                networkType = 2;
                            } else if (type == 6) {
                                networkType = 5;
                            } else if (type == 9) {
                                networkType = 7;
                            } else if (type != 0 && type != 4 && type != 5) {
                                networkType = 8;
                            } else {
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    // Subtype 20 yields 9 only when uw0.a is at least 29;
                                    // otherwise networkType stays 0.
                                    case 20:
                                        if (uw0.a >= 29) {
                                            networkType = 9;
                                        }
                                        break;
                                    default:
                                        networkType = 6;
                                        break;
                                }
                            }
                        }
                    } catch (SecurityException unused) {
                    }
                }
                Object obj = this.target;
                // On uw0.a of 31 or more, code 5 goes through the telephony callback path instead
                // of being reported directly.
                if (uw0.a < 31 || networkType != 5) {
                    yr0.f(networkType, (yr0) obj);
                } else {
                    yr0 telephonyReporter = (yr0) obj;
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        telephonyManager.getClass();
                        sq0 telephonyCallback = new sq0(telephonyReporter);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
                        // The callback is unregistered right after registration, so it lives only
                        // for this call.
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                    } catch (RuntimeException unused2) {
                        // If registering fails with a runtime exception, code 5 is reported
                        // directly so a value is still delivered.
                        yr0.f(5, telephonyReporter);
                    }
                }
                return;
        }
    }

    public MultiReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
