/*
 * Supplies the dialog for a dialog fragment: a preset dialog is returned as is, otherwise an empty
 * AlertDialog is built once from the host context and reused; cancellations are forwarded to
 * cancelListener when one is set.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.fragment.BaseDialogFragment;

public class GoogleDialogFragment extends BaseDialogFragment {
    public Dialog dialog = null;
    public AlertDialog alertDialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;


    @Override
    public final Dialog onCreateDialog() {
        Dialog dialog;
        if (this.dialog == null) {
            // showsDialog is cleared only on the AlertDialog path; a preset dialog leaves the
            // inherited setting unchanged.
            showsDialog = false;
            if (this.alertDialog == null) {
                Context context = getHostContext();
                com.bumptech.glide.d_2.f(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }
            dialog = this.alertDialog;
        } else {
            dialog = this.dialog;
        }
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
