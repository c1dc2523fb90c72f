package app.ui;

import android.widget.SeekBar;

import dalladex.com.facee.Imageselection;

// Handles seek bar interactions to adjust the alpha (transparency) of a sticker view.
public final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Imageselection imageSelection;

    // Initializes the listener with a reference to the Imageselection instance.
    public AlphaSeekBarListener(Imageselection imageSelection) {
        this.imageSelection = imageSelection;
    }

    // Adjusts the alpha (transparency) of the sticker view based on seek bar progress.
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        System.out.println("PPPPPPPPPProgress" + progress);
        Imageselection imageSelection = this.imageSelection;
        // The alpha is computed as a linear function of progress and divided by 255. For example,
        // a base of 55 with a step of 2 at progress 100 gives 255, which is fully opaque.
        double value = imageSelection.maxStickers + (imageSelection.initialStickerSet * progress);
        // Nothing clamps the result to the 0 to 1 range, and a null stickerView throws here.
        imageSelection.stickerView.setAlpha((float) value / 255.0f);
        System.out.println("!!!!!!!!!!!!value" + (value / 255.0d));
    }

    // Called when the user starts touching the seek bar. No action implemented.
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // Called when the user stops touching the seek bar. No action implemented.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
