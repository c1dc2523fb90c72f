/*
 * Handles the media scanner's completion callback for two kinds of target, chosen by the type
 * given at construction. Type 0 expects an ArActivityHolder and, on API 29 and up, copies a fixed
 * video file from the app's external files directory into a Movies subfolder through MediaStore.
 * It inserts the row as pending, writes the bytes, then clears the pending flag. Any other type
 * expects a PicturePreviewActivity, logs the scanned path and URI, and prints the preview's
 * fileUri.
 */
package app.facee.ar;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.ArCamera.PicturePreviewActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Random;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {

    public final Object target;
    public final int type;

    /**
     * type picks the branch, and target must be of the matching class, since each branch casts it
     * without a check.
     */
    public ScanCompletionListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String str, Uri uri) {
        switch (this.type) {
            //// ArActivity
            case 0:
                ArActivityHolder holder = (ArActivityHolder) this.target;
                Log.d("ExternalStorage", "Scanned " + str + ":");
                Log.d("ExternalStorage", "-> uri=" + uri);
                ArActivity activity = holder.activity;

                // Below API 29 type 0 does nothing beyond logging; RELATIVE_PATH, IS_PENDING and
                // VOLUME_EXTERNAL_PRIMARY used below exist from API 29.
                if (Build.VERSION.SDK_INT >= 29) {
                    // The name gets a random number from 0 to 999, giving names such as
                    // facee42.mp4.
                    String str1 = "facee" + new Random().nextInt(1000) + ".mp4";
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/FaceE");
                        contentValues.put(MediaStore.MediaColumns.TITLE, str1);
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, str1);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, as MediaStore
                        // defines them.
                        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, (Long) (System.currentTimeMillis() / 1000));
                        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, (Long) System.currentTimeMillis());
                        // IS_PENDING 1 keeps the new row hidden from other apps until it is set
                        // back to 0 below.
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, (Integer) 1);

                        // insert can return null, and openFileDescriptor would then throw inside
                        // the try, whose catch returns before the update below.
                        Uri insertUri = activity.activity.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
                        // The try-with-resources closes the descriptor and both streams on any
                        // exit. The source is always faceevideo_100.mp4 under the app's external
                        // files directory, not the scanned path str.
                        try (
                            ParcelFileDescriptor openFileDescriptor = activity.activity.getContentResolver().openFileDescriptor(insertUri, "w");
                            FileOutputStream fileOutputStream = new FileOutputStream(openFileDescriptor.getFileDescriptor());
                            FileInputStream fileInputStream = new FileInputStream(activity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/Video/faceevideo_100.mp4");
                        ) {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                // Copies 8 KB at a time and stops once read returns no bytes.
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            // Closed before the row is published; on an exception part way the
                            // try closes them.
                            fileOutputStream.close();
                            fileInputStream.close();
                            openFileDescriptor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // The values are cleared so that the update changes only IS_PENDING and
                        // leaves the other columns as inserted.
                        contentValues.clear();
                        // Runs only after a full copy, so a failed one is never published.
                        contentValues.put(MediaStore.Video.Media.IS_PENDING, (Integer) 0);
                        activity.activity.getContentResolver().update(insertUri, contentValues, null, null);
                    }
                }
                break;
            //// PicturePreviewActivity
            default:
                PicturePreviewActivity previewActivity = (PicturePreviewActivity) this.target;
                WeakReference weakReference = PicturePreviewActivity.pictureRef;
                Log.i("ExternalStorage", "Scanned " + str + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
                System.out.println("!!!!!!!!!!!!!!!!!!!!!! shareuri" + previewActivity.fileUri);
                break;
        }
    }
}
