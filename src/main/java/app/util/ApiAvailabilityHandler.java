/*
 * Shows an availability error notification when message 1 arrives: it asks ApiAvailability for a
 * status against DialogHolder.requiredVersion and, for statuses 1, 2, 3 or 9, wraps the resolution
 * intent in a PendingIntent and shows the notification. Any other message code is logged and
 * dropped.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.compat.PendingIntentFlags;
import app.os.BaseHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ApiAvailabilityHandler extends BaseHandler {
    public final Context appContext;
    public final ApiAvailability availability;
    public ApiAvailabilityHandler(ApiAvailability availability, Context context) {
        // Threads without a Looper fall back to the main looper, so messages are then handled on
        // the main thread.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availability;
        // Keeps only the application context, so the handler holds no reference to the caller's
        // activity or other short-lived context.
        this.appContext = context.getApplicationContext();
    }


    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if (what != 1) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("Don't know how to handle this message: ");
            sb.append(what);
            Log.w("GoogleApiAvailability", sb.toString());
            return;
        }
        int requiredVersion = DialogHolder.requiredVersion;
        ApiAvailability availability = this.availability;
        Context context = this.appContext;
        int status = availability.getStatus(context, requiredVersion);
        AtomicBoolean atomicBoolean = DialogHost.flag;

            if (status == 1 || status == 2 || status == 3 || status == 9) {
                Intent intent = availability.getResolutionIntent(status, context, "n");
                // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so a matching existing intent
                // gets the new extras; with no resolution intent the notification gets a null
                // PendingIntent.
                availability.showErrorNotification(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.defaultFlags | 134217728));
            }

    }
}
