package dalladex.com.facee.funnyface;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import app.events.DispatchRunnable;

/**
 * The face-morph editor's buttons: 0 save, 1 and 2 the exit box's No and Yes, 3 and 4 the reset
 * box's No and Yes, 5 closing the help animation.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final FunnyFaceActivity activity;
    public final int action;

    public ButtonClickListener(FunnyFaceActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // As in the sticker-face editor: no second tap while saving (onResume turns it
                // back on), no edit frame in the picture, and DispatchRunnable 27 saves, shares
                // and dismisses the dialog.
                activity.saveButton.setClickable(false);
                if (FunnyFaceActivity.stateHolder != null) {
                    FunnyFaceActivity.stateHolder.setInEdit(false);
                }
                // INVISIBLE keeps the grid's space, so the layout does not shift under the
                // picture.
                activity.stickerGridLayout.setVisibility(View.INVISIBLE);
                activity.progressDialog = ProgressDialog.show(activity, "Please Wait", "Image is saving");
                // The half second gives the view a redraw without the grid and edit frame before
                // saving.
                new Handler().postDelayed(new DispatchRunnable(27, activity), 500L);
                return;
            case 1:
                activity.dialogBoxLayout.setVisibility(View.INVISIBLE);
                return;
            case 2:
                activity.dialogBoxLayout.setVisibility(View.INVISIBLE);
                activity.finish();
                return;
            case 3:
                activity.resetDialogLayout.setVisibility(View.INVISIBLE);
                return;
            case 4:
                activity.resetDialogLayout.setVisibility(View.INVISIBLE);
                // Does nothing while the editor has no mesh.
                activity.canvasController.reset();
                return;
            // Any action other than 0 to 4 closes the help; GONE also frees its space.
            default:
                activity.helpGifLayout.setVisibility(View.GONE);
        }
    }
}
