package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dalladex.com.facee.ShareImage;

/**
 * One listener for ShareImage's share buttons and its rate dialog: 0 suggestions, 1 rate now,
 * 2 facebook, 3 instagram, 4 whatsapp, 5 multiple, 6 close. Facebook, Instagram and WhatsApp
 * have their own bodies on the activity; multiple opens the system chooser.
 */
public final class ShareClickHandler implements View.OnClickListener {
    public final int action;
    public final ShareImage activity;

    public ShareClickHandler(ShareImage activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Action 5 has no case of its own; it reaches default, as any unlisted value would.
     */
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The user's mail app asks for the recipient.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, "Suggestions for FaceE");
                // Cases 0, 1 and 6 need rateDialog to be set.
                this.activity.rateDialog.dismiss();
                this.activity.startActivity(Intent.createChooser(mail, "FaceE"));
                return;
            case 1:
                // Storing the marker stops the dialog from showing again.
                this.activity.getSharedPreferences("FirstTime", ShareImage.MODE_PRIVATE).edit()
                        .putString("isFirstTime", this.activity.firstTimeKey).commit();
                this.activity.rateDialog.dismiss();
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=samplestudio.com.facee")));
                return;
            case 2:
                this.activity.Facebook(view);
                return;
            case 3:
                this.activity.Instagra(view);
                return;
            case 4:
                this.activity.Whatsapp(view);
                return;
            case 6:
                this.activity.rateDialog.dismiss();
                return;
            default:
                this.activity.ShareImage(view);
                return;
        }
    }
}
