package app.facee.ar;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dalladex.com.facee.ArCamera.PicturePreviewActivity;

/**
 * PicturePreviewActivity's share buttons: 0 Facebook, 1 Instagram, 2 WhatsApp, 3 the chooser.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final PicturePreviewActivity activity;
    public final int kind;

    public ShareClickListener(PicturePreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.Facebook(view);
                return;
            case 1:
                activity.Instagra(view);
                return;
            case 2:
                // As Instagram: sent only when WhatsApp is installed.
                if (activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp") == null) {
                    Toast.makeText(activity, "WhatsApp not installed please try later!!!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_STREAM, activity.fileUri);
                    share.setType("image/png");
                    activity.startActivity(share);
                }
                return;
            default:
                activity.ShareImage(view);
                return;
        }
    }
}
