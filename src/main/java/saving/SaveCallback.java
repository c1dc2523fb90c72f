/*
 * Turns a finished picture write into the URI that PicturePreviewActivity keeps in fileUri. The
 * file passed to the callback is only null-checked and handed to the media scanner; the file given
 * at construction is the one the URI is built for. From API 29 the URI comes from the app's
 * FileProvider. Below that it comes from a MediaStore row matched or inserted by absolute path,
 * with a plain file URI as the last resort. When the write reports no file, nothing is changed.
 */
package saving;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import dalladex.com.facee.ArCamera.PicturePreviewActivity;

import app.facee.ar.ScanCompletionListener;

import com.otaliastudios.cameraview.FileCallback;

import java.io.File;
import java.io.PrintStream;

/**
 * Told when PicturePreviewActivity's picture is written to file: scans it and keeps the URI the
 * share buttons send.
 */
public final class SaveCallback implements FileCallback {

    /**
     * The screen whose fileUri is set and whose context serves the scanner, provider and content
     * resolver.
     */
    public final PicturePreviewActivity activity;
    /**
     * The file the URI is built from, which may differ from the argument of onFileReady.
     */
    public final File file;

    public SaveCallback(PicturePreviewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onFileReady(File file) {
        PicturePreviewActivity picReviewActivity = this.activity;
        File savedFile = this.file;
        // Stays null unless the lookup below API 29 finds or inserts a row, and null here selects
        // the file URI fallback.
        Uri uri = null;

        // A null file means the write failed.
        if (file != null) {
            PrintStream out = System.out;
            out.println("!!!!!!!!!!!!!!! file " + savedFile.toString());
            MediaScannerConnection.scanFile(picReviewActivity, new String[] {file.toString() }, (String[]) null, new ScanCompletionListener(1, picReviewActivity));
            if (Build.VERSION.SDK_INT >= 29) {
                // The authority is the package name plus ".provider", so package p needs a
                // provider declared as p.provider covering this path, or the call throws.
                picReviewActivity.fileUri = FileProvider.getUriForFile(picReviewActivity, picReviewActivity.getApplicationContext().getPackageName() + ".provider", savedFile);
            } else {
                String[] strArr = new String[1];
                File absoluteFile = savedFile.getAbsoluteFile();
                // The one-element array binds the absolute path to the "?" of the selection below.
                String path = strArr[0] = absoluteFile.getAbsolutePath();
                ContentResolver contentResolver = picReviewActivity.getContentResolver();
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // Only the _id column is read, for rows whose _data equals that path.
                Cursor query = contentResolver.query(contentUri, new String[]{"_id"}, "_data=? ", strArr, null);
                if (query != null && query.moveToFirst()) {
                    int id = query.getInt(query.getColumnIndex("_id"));
                    query.close();
                    // Appending the row id to the collection URI gives the content URI of that
                    // row, e.g. id 42 gives …/media/42.
                    uri = Uri.withAppendedPath(contentUri, "" + id);
                } else {
                    // The cursor is closed on this branch too, even when it held no row.
                    if (query != null) {
                        query.close();
                    }
                    // A row is inserted only for a file that exists; otherwise uri stays null.
                    if (absoluteFile.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", path);
                        uri = picReviewActivity.getContentResolver().insert(contentUri, contentValues);
                    }
                }

                picReviewActivity.fileUri = uri;
                if (uri == null) {
                    picReviewActivity.fileUri = Uri.fromFile(savedFile.getAbsoluteFile());
                }
            }
            out.println("!!!!!!!!!!!!!!!!!!!!!! shareuri " + picReviewActivity.fileUri);
        }
    }
}
