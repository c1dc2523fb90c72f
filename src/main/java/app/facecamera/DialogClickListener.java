/*
 * Dialog button handler whose action depends on mode. Mode 0 finishes the activity held in target,
 * mode 1 stores the clicked button or item index in the AtomicInteger held in target, and other
 * modes do nothing.
 */
package app.facecamera;

import android.content.DialogInterface;
import android.net.Uri;

import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int mode;

    public DialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
        case 0:
            ((FunnyAutoFaceActivity) this.target).finish();
            break;
        case 1:
            ((AtomicInteger) this.target).set(i);
            break;
        }
    }
}
