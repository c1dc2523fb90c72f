/*
 * Routes each of PicturePreviewActivity's share buttons to its action by the kind fixed at
 * construction: three go to the activity's own methods and WhatsApp goes to
 * PreviewActivity.shareTo with the activity's file URI.
 */
package app.facee.ar;

import android.view.View;

import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.faceutil.PreviewActivity;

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
        // Kind 3 and any value not listed fall to the default, the system chooser.
        switch (kind) {
            case 0:
                activity.Facebook(view);
                return;
            case 1:
                activity.Instagra(view);
                return;
            case 2:
                // As Instagram: sent only when WhatsApp is installed.
                PreviewActivity.shareTo(activity, activity.fileUri, "com.whatsapp", "WhatsApp not installed please try later!!!");
                return;
            default:
                activity.ShareImage(view);
                return;
        }
    }
}
