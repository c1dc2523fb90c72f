/*
 * Handles the two privacy entries of the main popup menu and reaches the activity through the
 * ClickHandler that built it. Mode 0 shows the consent platform's privacy options form. Any other
 * mode opens the privacy policy web page, but only when the device is online. Both paths return
 * false.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;
import com.google.android.ump.UserMessagingPlatform;


import java.util.concurrent.Executor;




public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final ClickHandler owner;

    public MenuItemClickListener(ClickHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        NoOpCallback callback;
        MainActivity activity;
        switch (this.mode) {
            case 0:
                // Shows the privacy options form.
                ClickHandler handler = this.owner;
                activity = handler.activity;
                callback = new NoOpCallback();
                // The dismissal callback ignores its argument, so nothing follows when the form
                // closes.
                UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
                // Returning false leaves the click unconsumed by this listener.
                return false;
            default:
                boolean isNetworkConnected = this.owner.activity.isNetworkConnected();
                activity = this.owner.activity;
                if (isNetworkConnected) {
                    try {
                        // The address is the server_url string resource followed by the policy
                        // page path; if no app can view it, the exception is swallowed and nothing
                        // is shown.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.server_url) + "/privacypolicynew.php")));
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    // Offline, a short toast is all the user sees.
                    Toast.makeText((Context) activity, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
                return false;
        }
    }
}
