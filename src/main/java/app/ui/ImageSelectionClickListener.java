/*
 * Dispatches clicks on the Imageselection editor by an action code fixed at construction. Code 0
 * toggles the ink colour panel once a sticker face is chosen. Code 1 draws the root layout into a
 * bitmap, saves it as a PNG and schedules a DispatchRunnable. Codes 2 and 3 hide the exit layout,
 * and 3 also finishes the screen. Codes 4, 5 and 6 pick the Women, Men or Kids category by writing
 * the static BaseApplication.label and relabelling the three sub buttons. Code 7, code 8 and any
 * other code read that label to choose a sticker prefix and number for loadStickerGrid, so the
 * label those sub buttons act on comes from the last category click.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.events.DispatchRunnable;

import dalladex.com.facee.Imageselection;
import dalladex.com.facee.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

// Handles click events for various UI components in the Imageselection activity.
public final class ImageSelectionClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 to 8 takes the default branch, the third sub button.
     */
    public final int action;
    public final Imageselection imageSelection;

    public ImageSelectionClickListener(Imageselection imageSelection, int action) {
        this.action = action;
        this.imageSelection = imageSelection;
    }

    // Executes actions based on view clicks, such as saving images, selecting stickers, and managing UI states.
    @Override
    public final void onClick(View view) {
        // i2 and str are given values only in branches 7, 8 and default, where they become the
        // arguments to loadStickerGrid; str starts empty.
        int i2;
        String str = "";
        int i5 = this.action;
        Imageselection imageSelection = this.imageSelection;
        switch (i5) {
            case 0:
                imageSelection.resetLabelColors();
                imageSelection.clearBackgrounds();
                imageSelection.resetDividerLines();
                imageSelection.stickerGridLayout.setVisibility(View.INVISIBLE);
                imageSelection.stickerGrid.setVisibility(View.INVISIBLE);
                imageSelection.catLayout.setVisibility(View.INVISIBLE);
                // Both static flags must be true. If either is false, the toast shows and the
                // panels hidden just above stay hidden.
                if (!Imageselection.isFirstLoad || !Imageselection.isStickerFaceSelected) {
                    Toast.makeText(imageSelection.getApplicationContext(), "Please select sticker face", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Imageselection.inkColorLayout.getVisibility() == View.VISIBLE) {
                    Imageselection.inkColorLayout.setVisibility(View.INVISIBLE);
                    Imageselection.skinToneButton.setBackgroundResource(0);
                    Imageselection.skinToneIcon.setColorFilter(imageSelection.getResources().getColor(R.color.transparent_color));
                    Imageselection.skinToneText.setTextColor(imageSelection.getResources().getColor(R.color.unselected));
                    imageSelection.line4.setBackgroundColor(imageSelection.getResources().getColor(R.color.unselected));
                    imageSelection.setFaceIcons();
                    return;
                } else {
                    // Otherwise the click opens the panel and marks the skin-tone text, divider
                    // and icon as selected.
                    Imageselection.inkColorLayout.setVisibility(View.VISIBLE);
                    imageSelection.line4.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                    Imageselection.skinToneText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                    Imageselection.skinToneIcon.setImageResource(R.drawable.old_face_skin_tone2);
                    return;
                }
            case 1:
                // The save control is made unclickable first so a second tap cannot start another
                // save; nothing in this branch makes it clickable again, on success or failure.
                imageSelection.saveClick.setClickable(false);
                imageSelection.resetLabelColors();
                imageSelection.resetDividerLines();
                StickerView stickerView = imageSelection.stickerView;
                // stickerView can be null when no sticker has been placed. When it exists, its
                // edit mode is turned off before the capture below.
                if (stickerView != null) {
                    stickerView.setInEdit(false);
                }
                // With this flag cleared, action 0 shows its toast until a face is selected again.
                Imageselection.isStickerFaceSelected = false;
                imageSelection.clearBackgrounds();
                imageSelection.setFaceIcons();
                Imageselection.inkColorLayout.setVisibility(View.INVISIBLE);
                imageSelection.stickerGridLayout.setVisibility(View.INVISIBLE);
                imageSelection.stickerGrid.setVisibility(View.INVISIBLE);
                imageSelection.catLayout.setVisibility(View.INVISIBLE);
                imageSelection.line5.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.saveText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.progressDialog = ProgressDialog.show(imageSelection, "Please Wait", "Image is saving");
                // The same dialog is stored under both names, and the failure path dismisses it
                // through shareDialog.
                imageSelection.shareDialog = imageSelection.progressDialog;
                View rootView = imageSelection.findViewById(R.id.rootRelative);
                rootView.setDrawingCacheEnabled(true);
                // Only the cached bitmap's width and height are used after this. The saved pixels
                // come from drawing the root view again onto a new ARGB_8888 bitmap of that size.
                Bitmap createBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                rootView.setDrawingCacheEnabled(false);
                Bitmap createBitmap2 = Bitmap.createBitmap(createBitmap.getWidth(), createBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                rootView.draw(new Canvas(createBitmap2));
                Random random = new Random();
                // The file-name suffix is 0 to 999, so names can repeat. For example, 42 gives
                // "facee42.png" on API 29+; older devices put the time before it.
                int nextInt = random.nextInt(1000);
                try {
                    // API 29 and above write through MediaStore under Pictures/FaceE. Older
                    // versions write a file straight into a FaceE folder on external storage and
                    // then register it.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentResolver contentResolver = imageSelection.getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", "facee" + nextInt + ".png");
                        contentValues.put("mime_type", "image/png");
                        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "FaceE");
                        Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // imageUri is set before the null check, so a null insert leaves imageUri
                        // null, and the NullPointerException from requireNonNull goes to the
                        // catch.
                        imageSelection.imageUri = insert;
                        Objects.requireNonNull(insert);
                        // The cast expects the resolver to hand back a FileOutputStream; any other
                        // stream type raises ClassCastException, which the catch turns into the
                        // failure toast.
                        FileOutputStream openOutputStream = (FileOutputStream) contentResolver.openOutputStream(insert);
                        createBitmap2.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
                        // The stream is checked only after compress has used it, and it is never
                        // closed before that check.
                        Objects.requireNonNull(openOutputStream);
                        openOutputStream.close();
                    } else if (createBitmap2 != null && !createBitmap2.isRecycled()) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        File file3 = new File(externalStorageDirectory + "/FaceE");
                        if (!file3.exists()) {
                            file3.mkdirs();
                        }
                        // The time keeps names apart even when the suffix repeats: time 1234 and
                        // suffix 42 give facee_1234_42.png.
                        File file4 = new File(file3, String.format("%s_%d_%d.png", "facee", System.currentTimeMillis(), nextInt));
                        // An existing file of that name is deleted and created again empty. If the
                        // delete fails, the FileOutputStream below still overwrites it.
                        if (file4.exists() && file4.delete()) {
                            try {
                                file4.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // A failed write goes to the catch below, before the file is registered.
                        try (FileOutputStream out = new FileOutputStream(file4)) {
                            createBitmap2.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Throwable th) {
                            throw th;
                        }
                        // On older versions the file is registered by its absolute path in the
                        // _data column with the title facee, and the insert's result is not kept.
                        // imageUri becomes a file URI, not the content URI the newer path stores.
                        ContentValues contentValues2 = new ContentValues(3);
                        contentValues2.put("title", "facee");
                        contentValues2.put("mime_type", "image/png");
                        contentValues2.put("_data", file4.getAbsolutePath());
                        imageSelection.imageUri = Uri.fromFile(file4.getAbsoluteFile());
                        imageSelection.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues2);
                    }
                } catch (Exception unused3) {
                    // A failure on either path dismisses the dialog and returns early, so the
                    // follow-up is not posted and the save control stays unclickable.
                    imageSelection.shareDialog.dismiss();
                    Toast.makeText(imageSelection, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The 500 ms follow-up runs only after a save.
                new Handler().postDelayed(new DispatchRunnable(17,imageSelection), 500L);
                return;
            case 2:
                // Code 2 only hides the exit layout and clears backgrounds; code 3 does the same
                // and then finishes the activity.
                imageSelection.exitLayout.setVisibility(View.INVISIBLE);
                imageSelection.clearBackgrounds();
                return;
            case 3:
                imageSelection.exitLayout.setVisibility(View.INVISIBLE);
                imageSelection.clearBackgrounds();
                imageSelection.finish();
                return;
            case 4:
                imageSelection.resetLabelColors();
                imageSelection.resetDividerLines();
                imageSelection.clearBackgrounds();
                imageSelection.setFaceIcons();
                // label is static on BaseApplication, so this choice stays for branches 7, 8 and
                // default to read on later clicks.
                BaseApplication.label = "Women";
                imageSelection.stickerGridLayout.setVisibility(View.INVISIBLE);
                imageSelection.stickerGrid.setVisibility(View.INVISIBLE);
                imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_women);
                // Women and Men label the first two sub buttons Old and Young, while Kids labels
                // the same buttons Girl and Boy.
                imageSelection.oldFaceButtonText.setText("Old");
                imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_women);
                imageSelection.youngFaceButtonText.setText("Young");
                imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_women_hair);
                Imageselection.inkColorLayout.setVisibility(View.INVISIBLE);
                // The category row appears while the sticker grid stays hidden until a sub button
                // is tapped.
                imageSelection.catLayout.setVisibility(View.VISIBLE);
                imageSelection.line1.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.oldFaceText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.oldFaceIcon.setImageResource(R.drawable.old_face_young_women2);
                return;
            case 5:
                imageSelection.resetLabelColors();
                imageSelection.clearBackgrounds();
                imageSelection.resetDividerLines();
                imageSelection.setFaceIcons();
                // Same steps as Women, with men's images and the second divider and label marked
                // selected.
                BaseApplication.label = "Men";
                imageSelection.stickerGridLayout.setVisibility(View.INVISIBLE);
                imageSelection.stickerGrid.setVisibility(View.INVISIBLE);
                imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_men);
                imageSelection.oldFaceButtonText.setText("Old");
                imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_men);
                imageSelection.youngFaceButtonText.setText("Young");
                imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_hair);
                Imageselection.inkColorLayout.setVisibility(View.INVISIBLE);
                imageSelection.catLayout.setVisibility(View.VISIBLE);
                imageSelection.line2.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.youngFaceText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.youngFaceIcon.setImageResource(R.drawable.old_face_young_men2);
                return;
            case 6:
                imageSelection.resetLabelColors();
                imageSelection.clearBackgrounds();
                imageSelection.resetDividerLines();
                imageSelection.setFaceIcons();
                // Same steps again for Kids, marking the third divider and label and switching the
                // first two sub buttons to girl and boy images.
                BaseApplication.label = "Kids";
                imageSelection.stickerGridLayout.setVisibility(View.INVISIBLE);
                imageSelection.stickerGrid.setVisibility(View.INVISIBLE);
                imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_kid_girl);
                imageSelection.oldFaceButtonText.setText("Girl");
                imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_kid_boy);
                imageSelection.youngFaceButtonText.setText("Boy");
                imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_kid_hair);
                Imageselection.inkColorLayout.setVisibility(View.INVISIBLE);
                imageSelection.catLayout.setVisibility(View.VISIBLE);
                imageSelection.line3.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.kidsText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.kidsFaceIcon.setImageResource(R.drawable.old_face_kid_boy2);
                return;
            // Code 7 highlights the second sub button and its line and whitens the other two. The
            // label then picks the prefix and number, for example Men gives "men" and 33.
            case 7:
                imageSelection.oldFaceButtonText.setTextColor(imageSelection.getResources().getColor(R.color.unselected));
                imageSelection.hairStyleButtonText.setTextColor(imageSelection.getResources().getColor(R.color.unselected));
                imageSelection.youngFaceButtonText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.menCatLine2.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.menCatLine1.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                imageSelection.menCatLine3.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                if (BaseApplication.label.equals("Women")) {
                    str = "young_women";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_women);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_women2);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_women_hair);
                    i2 = 31;
                } else if (BaseApplication.label.equals("Men")) {
                    str = "men";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_men);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_men2);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_hair);
                    i2 = 33;
                } else {
                    str = "boy";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_kid_girl);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_kid_boy2);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_kid_hair);
                    i2 = 18;
                }
                // The grid layout and grid are made visible only after loadStickerGrid has
                // received the number and prefix.
                imageSelection.loadStickerGrid(i2, str);
                imageSelection.stickerGridLayout.setVisibility(View.VISIBLE);
                imageSelection.stickerGrid.setVisibility(View.VISIBLE);
                return;
            // Code 8 highlights the first sub button. Women gives old_women and 23, Men gives old
            // and 40, and any other label gives girl and 20.
            case 8:
                imageSelection.oldFaceButtonText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.youngFaceButtonText.setTextColor(imageSelection.getResources().getColor(R.color.unselected));
                imageSelection.hairStyleButtonText.setTextColor(imageSelection.getResources().getColor(R.color.unselected));
                imageSelection.menCatLine2.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                imageSelection.menCatLine1.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.menCatLine3.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                if (BaseApplication.label.equals("Women")) {
                    str = "old_women";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_women2);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_women);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_women_hair);
                    i2 = 23;
                } else if (BaseApplication.label.equals("Men")) {
                    str = "old";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_men2);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_men);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_hair);
                    i2 = 40;
                } else {
                    str = "girl";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_kid_girl2);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_kid_boy);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_kid_hair);
                    i2 = 20;
                }
                imageSelection.loadStickerGrid(i2, str);
                imageSelection.stickerGridLayout.setVisibility(View.VISIBLE);
                imageSelection.stickerGrid.setVisibility(View.VISIBLE);
                return;
            // Covers the third sub button and any unmatched code. Women gives hair_style and 19,
            // Men gives men_hair and 27, and any other label gives kid_hair and 10.
            default:
                imageSelection.oldFaceButtonText.setTextColor(imageSelection.getResources().getColor(R.color.unselected));
                imageSelection.youngFaceButtonText.setTextColor(imageSelection.getResources().getColor(R.color.unselected));
                imageSelection.hairStyleButtonText.setTextColor(imageSelection.getResources().getColor(R.color.selected));
                imageSelection.menCatLine2.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                imageSelection.menCatLine1.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                imageSelection.menCatLine3.setBackgroundColor(imageSelection.getResources().getColor(R.color.selected));
                if (BaseApplication.label.equals("Women")) {
                    str = "hair_style";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_women);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_women);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_women_hair2);
                    i2 = 19;
                } else if (BaseApplication.label.equals("Men")) {
                    str = "men_hair";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_old_men);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_young_men);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_young_hair2);
                    i2 = 27;
                } else {
                    str = "kid_hair";
                    imageSelection.oldFaceButton.setImageResource(R.drawable.old_face_kid_girl);
                    imageSelection.youngFaceButton.setImageResource(R.drawable.old_face_kid_boy);
                    imageSelection.hairStyleButton.setImageResource(R.drawable.old_face_kid_hair2);
                    i2 = 10;
                }
                // As in branches 7 and 8, the grid is shown only after loadStickerGrid has run
                // with the chosen prefix and number.
                imageSelection.loadStickerGrid(i2, str);
                imageSelection.stickerGridLayout.setVisibility(View.VISIBLE);
                imageSelection.stickerGrid.setVisibility(View.VISIBLE);
                return;
        }
    }
}
