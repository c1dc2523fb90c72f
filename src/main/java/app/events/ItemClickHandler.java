/*
 * Handles a tap on a sticker grid item by building a drawable name from the data prefix and the
 * tapped position, decoding that bitmap and adding it as a new movable sticker view in one of two
 * screens. Kind 2 works on an Imageselection host: the sticker is placed, tinted with a fixed
 * color and made the current edit target, and the skin-tone tool is highlighted. Any other kind
 * works on a FunnyFaceActivity host: the sticker layer gets scale bounds and control icons, and it
 * is added only while the shared static sticker count is below 10. Both paths rely on static
 * layout and selection fields held by the host activity classes, so only one sticker per screen is
 * left in edit mode.
 */
package app.events;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dalladex.com.facee.Imageselection;
import dalladex.com.facee.R;
import dalladex.com.facee.funnyface.FunnyFaceActivity;

import at.markushi.ui.CircleButton;

import app.ui.AlphaSeekBarListener;
import app.ui.StickerView;


import widget.OperationListener;

import dalladex.com.facee.funnyface.StickerLayer;

import java.io.PrintStream;

/**
 * Immutable click listener: kind picks the branch, and host must be the activity type that branch
 * casts to, or the cast throws ClassCastException.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Cast to Imageselection when kind is 2 and to FunnyFaceActivity otherwise.
     */
    public final Object host;
    /**
     * Expected to be a String; it is the drawable name prefix for both branches.
     */
    public final Object data;

    /**
     * Parameter order (host, kind, data) differs from the field order; callers must pass host
     * first.
     */
    public ItemClickHandler(Object host, int kind, Object data) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (kind) {
            case 2:
                Imageselection imageselection = (Imageselection) host;
                // Clears the previous edit state and menus before the new sticker is created, so
                // the old selection does not stay active alongside it.
                imageselection.clearEditState();
                imageselection.hideMenus();
                // Position i is zero-based, so prefix "face" with the first item gives the name
                // "face_1"; getIdentifier returns 0 when no drawable has that name.
                int identifier = imageselection.getApplicationContext().getResources().getIdentifier(((String) data) + "_" + (i + 1), "drawable", imageselection.getApplicationContext().getPackageName());
                imageselection.selectedStickerId = identifier;
                imageselection.addedStickerIds.add(Integer.valueOf(identifier));
                PrintStream printStream = System.out;
                StringBuilder sb = new StringBuilder("sssssssssssssssdddd 1111 ");
                sb.append(imageselection.selectedStickerId);
                printStream.println(sb.toString());
                StickerView stickerView = new StickerView(imageselection.getApplicationContext());
                Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(imageselection.getApplicationContext().getResources(), identifier);
                Imageselection.stickerContainer.getWidth();
                Imageselection.stickerContainer.getHeight();
                Matrix matrix = stickerView.matrix;
                matrix.reset();
                stickerView.mainBitmap = bitmapDecodeResource;
                // Half the bitmap diagonal, e.g. 200x150 gives hypot 250 and halfDiagonal 125.
                stickerView.halfDiagonal = Math.hypot(stickerView.mainBitmap.getWidth(), stickerView.mainBitmap.getHeight()) / 2.0d;
                // Runs after mainBitmap is set and before the scale factor below reads minScale
                // and maxScale, which depend on it.
                stickerView.initScales();
                int width = stickerView.mainBitmap.getWidth();
                int height = stickerView.mainBitmap.getHeight();
                stickerView.bitmapWidth = width;
                // The starting scale is a quarter of minScale plus maxScale, e.g. 0.5 and 2.5 give
                // 0.75.
                float f = (stickerView.minScale + stickerView.maxScale) / 4.0f;
                int i2 = width / 2;
                int i3 = height / 2;
                // Scaling about the bitmap center keeps that center fixed, so the following
                // translate alone decides where it lands.
                matrix.postScale(f, f, i2, i3);
                int i4 = stickerView.screenWidth / 4;
                // Moves the center to (screenWidth/4, screenWidth/4); with screenWidth 1080 and a
                // 200x150 bitmap the shift is (270-100, 270-75) = (170, 195).
                matrix.postTranslate(i4 - i2, i4 - i3);
                stickerView.invalidate();
                stickerView.setAlpha(1.49f);
                // The listener with code 13 routes this sticker's operations back to the
                // Imageselection host.
                stickerView.setOperationListener(new OperationListener(imageselection, stickerView, 13));
                // Both -1 values are MATCH_PARENT, and rule 13 with -1 is CENTER_IN_PARENT set to
                // true, so the sticker view fills and centers in the container.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams.addRule(13, -1);
                Imageselection.stickerContainer.addView(stickerView, layoutParams);
                imageselection.stickerViews.add(stickerView);
                // A range of 0 to 255 matches the 8-bit alpha scale the opacity listener works
                // with.
                imageselection.opacitySeekBar.setMax(255);
                imageselection.opacitySeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(imageselection));
                // Only one sticker stays in edit mode: the previous current sticker, if any, is
                // switched off before the new one becomes current.
                StickerView stickerView2 = imageselection.stickerView;
                if (stickerView2 != null) {
                    stickerView2.setInEdit(false);
                }
                imageselection.stickerView = stickerView;
                stickerView.setInEdit(true);
                int skinColor = Color.parseColor("#FFDFC4");
                // Decodes the same drawable again (selectedStickerId equals identifier here) so
                // the tint is applied to a fresh bitmap, which then replaces the sticker's image.
                Bitmap stickerBitmap = BitmapFactory.decodeResource(imageselection.getApplicationContext().getResources(), imageselection.selectedStickerId);
                PrintStream printStream2 = System.out;
                StringBuilder sb2 = new StringBuilder("#######");
                sb2.append(stickerBitmap);
                printStream2.println(sb2.toString());
                Bitmap bitmapA = Imageselection.tintBitmap(skinColor, stickerBitmap);
                imageselection.stickerView.setBitmap(bitmapA);
                // Opacity starts at full, the seek bar maximum set above.
                imageselection.opacitySeekBar.setProgress(255);
                // Removes the highlight from the previously chosen color button and makes
                // skinColor1 the chosen one, matching the fixed tint used above.
                imageselection.skinColorButton.setBackgroundResource(0);
                imageselection.skinColorButton = (CircleButton) imageselection.findViewById(R.id.skinColor1);
                // The new sticker was appended last, so this index is the list size minus one.
                imageselection.stickerIndex = imageselection.stickerViews.indexOf(stickerView);
                PrintStream printStream3 = System.out;
                StringBuilder sb3 = new StringBuilder("mviiiiiiiiii  222");
                sb3.append(imageselection.stickerViews.size());
                printStream3.println(sb3.toString());
                // Value 4 is View.INVISIBLE; the color, opacity and options panels stay laid out
                // but hidden.
                imageselection.colorLayout.setVisibility(4);
                imageselection.opacityLayout.setVisibility(4);
                imageselection.optionsLayout.setVisibility(4);
                // Icons and backgrounds are reset first so the skin-tone highlight set just after
                // is not overwritten.
                imageselection.resetToolIcons();
                imageselection.resetToolBackgrounds();
                Imageselection.skinToneText.setTextColor(imageselection.getResources().getColor(R.color.selected));
                imageselection.skinToneButton.setBackgroundColor(imageselection.getResources().getColor(R.color.selected));
                Imageselection.skinToneIcon.setImageResource(R.drawable.old_face_skin_tone2);
                Imageselection.isFirstLoad = true;
                Imageselection.isStickerFaceSelected = true;
                return;
            // Every kind other than 2 treats the host as a FunnyFaceActivity.
            default:
                FunnyFaceActivity funnyFaceActivity = (FunnyFaceActivity) host;
                int identifier2 = funnyFaceActivity.getApplicationContext().getResources().getIdentifier(((String) data) + "_" + (i + 1), "drawable", funnyFaceActivity.getApplicationContext().getPackageName());
                RelativeLayout mainLayout = FunnyFaceActivity.mainLayout;
                PrintStream printStream4 = System.out;
                StringBuilder sb4 = new StringBuilder("bbbbbbbbbbbb valuee ");
                sb4.append(identifier2);
                printStream4.println(sb4.toString());
                StickerLayer stickerLayer = new StickerLayer(funnyFaceActivity.getApplicationContext());
                // The decoded bitmap is stored on the activity as backupBitmap1 and also becomes
                // the layer's mainBitmap.
                funnyFaceActivity.backupBitmap1 = BitmapFactory.decodeResource(funnyFaceActivity.getResources(), identifier2);
                PrintStream printStream5 = System.out;
                StringBuilder sb5 = new StringBuilder("bbbbbbbbbbbb ");
                sb5.append(funnyFaceActivity.backupBitmap1);
                printStream5.println(sb5.toString());
                Bitmap bitmap = funnyFaceActivity.backupBitmap1;
                FunnyFaceActivity.mainLayout.getWidth();
                FunnyFaceActivity.mainLayout.getHeight();
                Matrix matrix2 = stickerLayer.matrix;
                matrix2.reset();
                stickerLayer.mainBitmap = bitmap;
                stickerLayer.halfDiagonal = Math.hypot(stickerLayer.mainBitmap.getWidth(), stickerLayer.mainBitmap.getHeight()) / 2.0d;
                // Scale bounds come from the longer side. With screenWidth 1080 and a 400x300
                // bitmap: 400 >= 135, so minScale = 135/400 = 0.3375, and 400 <= 1080, so maxScale
                // = 2.7.
                if (stickerLayer.mainBitmap.getWidth() >= stickerLayer.mainBitmap.getHeight()) {
                    // A side shorter than an eighth of the screen width gets minScale 1.0, so such
                    // a sticker is not shrunk below its natural size.
                    if (stickerLayer.mainBitmap.getWidth() < stickerLayer.screenWidth / 8) {
                        stickerLayer.minScale = 1.0f;
                    } else {
                        stickerLayer.minScale = ((1.0f * ((float) (stickerLayer.screenWidth / 8))) / ((float) stickerLayer.mainBitmap.getWidth())) + 0.0f;
                    }
                    // A side wider than the screen gets maxScale 1.0, so it is never enlarged.
                    if (stickerLayer.mainBitmap.getWidth() <= stickerLayer.screenWidth) {
                        stickerLayer.maxScale = ((1.0f * ((float) stickerLayer.screenWidth)) / ((float) stickerLayer.mainBitmap.getWidth())) + 0.0f;
                    } else {
                        stickerLayer.maxScale = 1.0f;
                    }
                } else {
                    // Tall bitmaps apply the same rules to the height.
                    if (stickerLayer.mainBitmap.getHeight() < stickerLayer.screenWidth / 8) {
                        stickerLayer.minScale = 1.0f;
                    } else {
                        stickerLayer.minScale = ((1.0f * ((float) (stickerLayer.screenWidth / 8))) / ((float) stickerLayer.mainBitmap.getHeight())) + 0.0f;
                    }
                    if (stickerLayer.mainBitmap.getHeight() <= stickerLayer.screenWidth) {
                        stickerLayer.maxScale = ((1.0f * ((float) stickerLayer.screenWidth)) / ((float) stickerLayer.mainBitmap.getHeight())) + 0.0f;
                    } else {
                        stickerLayer.maxScale = 1.0f;
                    }
                }
                stickerLayer.rotateBitmap = BitmapFactory.decodeResource(stickerLayer.getResources(), R.drawable.rotate);
                stickerLayer.deleteBitmap = BitmapFactory.decodeResource(stickerLayer.getResources(), R.drawable.remove);
                stickerLayer.flipBitmap = BitmapFactory.decodeResource(stickerLayer.getResources(), R.drawable.flip);
                stickerLayer.zoomBitmap = BitmapFactory.decodeResource(stickerLayer.getResources(), R.drawable.zoom);
                // Control icons are drawn at 20% of their bitmap size, e.g. a 100-pixel icon
                // becomes 20 pixels.
                stickerLayer.deleteIconWidth = (int) (stickerLayer.deleteBitmap.getWidth() * 0.2f);
                stickerLayer.deleteIconHeight = (int) (stickerLayer.deleteBitmap.getHeight() * 0.2f);
                stickerLayer.zoomIconWidth = (int) (stickerLayer.zoomBitmap.getWidth() * 0.2f);
                stickerLayer.zoomIconHeight = (int) (stickerLayer.zoomBitmap.getHeight() * 0.2f);
                int width2 = stickerLayer.flipBitmap.getWidth();
                int height2 = stickerLayer.flipBitmap.getHeight();
                stickerLayer.rotateIconWidth = (int) (stickerLayer.rotateBitmap.getWidth() * 0.2f);
                stickerLayer.rotateIconHeight = (int) (stickerLayer.rotateBitmap.getHeight() * 0.2f);
                int width3 = stickerLayer.mainBitmap.getWidth();
                int height3 = stickerLayer.mainBitmap.getHeight();
                stickerLayer.bitmapWidth = width3;
                // Same starting scale as the other branch: the 400x300 example gives (0.3375 +
                // 2.7) / 4 = 0.759375.
                float f2 = (stickerLayer.minScale + stickerLayer.maxScale) / 4.0f;
                int i5 = width3 / 2;
                int i6 = height3 / 2;
                matrix2.postScale(f2, f2, i5, i6);
                int i7 = stickerLayer.screenWidth / 4;
                matrix2.postTranslate(i7 - i5, i7 - i6);
                stickerLayer.invalidate();
                System.out.print("kkkkkkkkkkkkkkkkkkkkkk " + funnyFaceActivity.backupBitmap1);
                stickerLayer.setOperationListener(new OperationListener(funnyFaceActivity, stickerLayer, 15));
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams2.addRule(13, -1);
                // The count is static and shared. At exactly 10 a short toast is shown and the
                // layer built above is dropped without being added.
                if (FunnyFaceActivity.stickerCount == 10) {
                    Toast.makeText(funnyFaceActivity, "Please remove some stickers to add new ones!", 0).show();
                } else {
                    FunnyFaceActivity.mainLayout.addView(stickerLayer, layoutParams2);
                    // Count, list and edit target change together, so the count tracks the layers
                    // actually added.
                    FunnyFaceActivity.stickerCount++;
                    funnyFaceActivity.stickerList.add(stickerLayer);
                    StickerLayer stickerLayer2 = FunnyFaceActivity.stateHolder;
                    if (stickerLayer2 != null) {
                        stickerLayer2.setInEdit(false);
                    }
                    FunnyFaceActivity.stateHolder = stickerLayer;
                    stickerLayer.setInEdit(true);
                }
                // The panel is hidden and the toolbar reset whether or not the sticker was added.
                funnyFaceActivity.stickerPanel.setVisibility(4);
                funnyFaceActivity.hideBottomViews();
                funnyFaceActivity.resetIcons();
                funnyFaceActivity.resetBackgrounds();
                return;
        }
    }
}
