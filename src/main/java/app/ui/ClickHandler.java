/*
 * Routes clicks on the main activity's views by an action code fixed at construction. Code 0 opens
 * a popup menu whose two privacy entries get MenuItemClickListener instances that reach back to
 * this handler's activity. Code 1 hides the exit layout. Code 2 finishes the activity's task
 * affinity. Code 3 or any other value opens the app's own system details settings screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public ClickHandler(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The popup is built only when a network connection is reported; otherwise the
                // user sees a short toast and the click does nothing more.
                if (this.activity.isNetworkConnected()) {
                    // The new instance is not kept; only its construction runs, before the static
                    // consentInformation is read below.
                    new settings.AppSettings((Context) this.activity);
                    PopupMenu popup = new PopupMenu((Context) this.activity, view);
                    popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
                    popup.show();
                    MenuItem consentItem = popup.getMenu().findItem(R.id.privacy_consent);
                    // The consent entry is visible only when the consent status reports privacy
                    // options as REQUIRED.
                    consentItem.setVisible(settings.AppSettings.consentInformation.getPrivacyOptionsRequirementStatus() == com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
                    // Listener mode 0 shows the privacy options form, and mode 1 opens the privacy
                    // policy page.
                    consentItem.setOnMenuItemClickListener(new MenuItemClickListener(this, 0));
                    popup.getMenu().findItem(R.id.privacy_policy).setOnMenuItemClickListener(new MenuItemClickListener(this, 1));
                    return;
                }
                Toast.makeText((Context) this.activity, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                this.activity.exitLayout.setVisibility(View.INVISIBLE);
                return;
            case 2:
                this.activity.finishAffinity();
                return;
            case 3:
                // Action 3, and any unknown code through default, leave the switch and reach the
                // settings intent below.
                break;
            default:
                break;
        }

        // Opens this app's system settings page.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // A package: URI built from this app's own package name aims the details screen at this
        // app.
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        intent.addFlags(268435456);
        intent.addFlags(1073741824);
        intent.addFlags(8388608);
        this.activity.startActivity(intent);
    }
}
