package dalladex.com.facee.funnyface;

import android.content.Context;

import app.ui.StickerView;

/**
 * The face-morph editor's name for the app's sticker view (FunnyFaceActivity.stateHolder,
 * ItemClickHandler's default case): the same view, which there also gets the rotate, delete, flip
 * and zoom controls.
 */
public class StickerLayer extends StickerView {
    /**
     * Only a Context constructor, so layout XML cannot inflate this class.
     */
    public StickerLayer(Context context) {
        super(context);
    }
}
