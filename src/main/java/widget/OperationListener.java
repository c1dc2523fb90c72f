package widget;

import dalladex.com.facee.Imageselection;
import dalladex.com.facee.funnyface.FunnyFaceActivity;

import app.ui.StickerView;

import dalladex.com.facee.funnyface.StickerLayer;

/**
 * What a sticker's touches do to the screen holding it; kind 13 is the sticker-face editor
 * (Imageselection), kind 15 the face-morph editor (FunnyFaceActivity).
 */
public final class OperationListener {
    public final Object host;
    public final StickerView sticker;
    public final int kind;

    public OperationListener(Object host, StickerView sticker, int kind) {
        this.host = host;
        this.sticker = sticker;
        this.kind = kind;
    }

    /** The delete control: the sticker leaves the face-morph editor and frees a place. */
    public final void onDeleteClick() {
        // Only the face-morph editor removes anything here; for kind 13 a delete does nothing.
        if (kind == 15) {
            FunnyFaceActivity funnyFaceActivity = (FunnyFaceActivity) host;
            FunnyFaceActivity.mainLayout.removeView(sticker);
            funnyFaceActivity.stickerItems.remove(sticker);
            // The count drops on every call, so this must run once per sticker.
            FunnyFaceActivity.stickerCount--;
            // Clearing stateHolder stops the layout's touch listener from acting on a removed
            // sticker.
            if (FunnyFaceActivity.stateHolder == sticker) {
                FunnyFaceActivity.stateHolder = null;
            }
        }
    }

    /**
     * A touched sticker becomes the one in edit; in the sticker-face editor it is also the one the
     * swatches and the opacity bar act on.
     */
    public final void onEdit(StickerView touched) {
        if (kind == 13) {
            Imageselection imageselection = (Imageselection) host;
            // The previous sticker leaves edit mode first, so at most one is in edit. Touching the
            // same sticker again does not toggle it.
            if (imageselection.stickerView != null && imageselection.stickerView != touched) {
                imageselection.stickerView.setInEdit(false);
            }
            imageselection.stickerView = touched;
            // indexOf gives -1 when the sticker is not in stickerList.
            imageselection.stickerIndex = imageselection.stickerList.indexOf(touched);
        } else {
            if (FunnyFaceActivity.stateHolder != null && FunnyFaceActivity.stateHolder != touched) {
                FunnyFaceActivity.stateHolder.setInEdit(false);
            }
            // Every kind except 13 takes this branch, and the cast throws unless touched is a
            // StickerLayer.
            FunnyFaceActivity.stateHolder = (StickerLayer) touched;
        }
        // Set last, after the previous sticker has left edit mode.
        touched.setInEdit(true);
    }
}
