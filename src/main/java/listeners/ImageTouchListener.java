/*
 * Takes over every touch on the photo and, on a finger going down, takes the current sticker out
 * of edit mode.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import dalladex.com.facee.Imageselection;

/** Touches on the photo itself (kind 1, Imageselection's "bottom"): the sticker leaves edit mode. */
public final class ImageTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Imageselection imageselection;

    public ImageTouchListener(int kind, Imageselection imageselection) {
        this.kind = kind;
        this.imageselection = imageselection;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && imageselection.stickerView != null) {
            imageselection.stickerView.setInEdit(false);
        }
        // Consuming every event keeps the whole gesture on the photo, so views beneath it receive
        // none of it.
        return true;
    }
}
