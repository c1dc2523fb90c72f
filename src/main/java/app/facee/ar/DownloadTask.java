/*
 * Downloads one URL to a file on a background thread for one of two host screens: the AR camera
 * screen when kind is 0, the auto-face screen for any other kind. The task drives that screen's
 * loading UI through its lifecycle. onPreExecute shows the loading layout with a percent label,
 * and download streams the body to a file while posting progress runnables to the UI thread.
 * onPostExecute or onCancelled then hides the layouts and deletes the file if the download did not
 * finish. Completion is shared with the host through its isDownloadPending flag and file-path
 * fields, and download clears that flag only after a complete read.
 */
package app.facee.ar;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;
import app.facecamera.OverlayTask;
import app.events.HostActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DownloadTask extends AsyncTask {

    public final HostActivity context;
    public int kind;
    public final String url;

    /**
     * Binds the task to the AR screen; kind 0 makes every later branch cast context to ArActivity.
     */
    public DownloadTask(ArActivity arActivity, String str) {
        this(arActivity, str, 0);
    }

    /**
     * Binds the task to the auto-face screen; kind 1 makes every later branch cast context to
     * FunnyAutoFaceActivity.
     */
    public DownloadTask(FunnyAutoFaceActivity activity, String str) {
        this(activity, str, 1);
    }

    /**
     * kind selects the branch in every callback, so the host passed here must be of the type that
     * kind implies, since each branch casts to it.
     */
    public DownloadTask(HostActivity activity, String str, int i) {
        super();
        this.kind = i;
        this.context = activity;
        this.url = str;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        switch (kind){
            case 0:
                download();
                return null;

            default:
                download();
                return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onCancelled(Object obj) {
        switch (kind) {
            case 0:
                handleCancelled((String) obj);
                return;

            default:
                handleCancelled((String) obj);
                return;
        }
    }

    /**
     * Undoes an interrupted download: the temp layout is hidden, the host deletes its partial file
     * and the loading layout is hidden, before the base class is called.
     */
    public final void handleCancelled(String str) {
        switch (kind) {
            case 0:
                ((ArActivity) this.context).tempLayout.setVisibility(View.GONE);
                ((ArActivity) this.context).deleteTempVideo();
                ((ArActivity) this.context).loadingLayout.setVisibility(View.INVISIBLE);
                super.onCancelled(str);
                return;

            default:
                ((FunnyAutoFaceActivity) this.context).deleteTempFile();
                ((FunnyAutoFaceActivity) this.context).loadingLayout.setVisibility(4);
                ((FunnyAutoFaceActivity) this.context).tempLayout.setVisibility(8);
                super.onCancelled(str);
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        switch (kind) {
            case 0:
                super.onPreExecute();
                ((ArActivity) this.context).helpText.setText("%");
                ((ArActivity) this.context).loadingLayout.setVisibility(View.VISIBLE);
                ((ArActivity) this.context).helpIcon.setVisibility(View.INVISIBLE);
                return;

            default:
                super.onPreExecute();
                ((FunnyAutoFaceActivity) this.context).progressText.setText("%");
                ((FunnyAutoFaceActivity) this.context).loadingLayout.setVisibility(0);
                ((FunnyAutoFaceActivity) this.context).controlsLayout.setVisibility(4);
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (kind) {
            case 0:
                handlePostExecute((String) obj);
                return;

            default:
                handlePostExecute((String) obj);
                return;
        }
    }

    /**
     * Chooses the cleanup from the host's isDownloadPending flag, which download clears only after
     * a complete read. While the flag is still set, the partial file is deleted if a path was
     * recorded; in both cases the overlay adapter is notified.
     */
    public final void handlePostExecute(String str) {
        switch (kind) {
            case 0:
                super.onPostExecute(str);
                // When isDownloadPending is still true no complete download was recorded, so the
                // partial video is removed, but only if a path was set.
                if (((ArActivity) this.context).isDownloadPending) {
                    if (((ArActivity) this.context).videoPath != null) {
                        ((ArActivity) this.context).deleteTempVideo();
                        ((ArActivity) this.context).loadingLayout.setVisibility(4);
                        ((ArActivity) this.context).overlayAdapter.notifyDataSetChanged();
                    }
                } else {
                    ((ArActivity) this.context).loadingLayout.setVisibility(4);
                    ((ArActivity) this.context).overlayAdapter.notifyDataSetChanged();
                }
                ((ArActivity) this.context).loadingLayout.setVisibility(4);
                ((ArActivity) this.context).tempLayout.setVisibility(View.GONE);
                return;

            default:
                super.onPostExecute(str);
                FunnyAutoFaceActivity activity = (FunnyAutoFaceActivity) this.context;
                if (activity.isDownloadPending) {
                    if (activity.filePath != null) {
                        activity.deleteTempFile();
                        // When the host has finished, only the loading layout is hidden, and the
                        // method returns before touching the adapter or the temp layout.
                        if (activity.isActivityFinished(activity)) {
                            activity.loadingLayout.setVisibility(4);
                            return;
                        } else {
                            activity.loadingLayout.setVisibility(4);
                            activity.overlayAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (activity.isActivityFinished(activity)) {
                    activity.loadingLayout.setVisibility(4);
                    return;
                } else {
                    activity.loadingLayout.setVisibility(4);
                    activity.overlayAdapter.notifyDataSetChanged();
                }
                activity.loadingLayout.setVisibility(4);
                activity.tempLayout.setVisibility(8);
                return;
        }
    }

    /**
     * Streams the URL body into a file in the host's directory in 1 KB chunks, recording the file
     * path and a 0 to 100 percent after each chunk and posting a progress runnable to the UI
     * thread. A complete read posts the done runnable, and any exception posts the failure
     * runnable.
     */
    public final void download() {
        switch (kind) {
            case 0:
                try {
                    URL url = new URL(this.url);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getContentLength is -1 when the server sends no length; the percent then
                    // stays 0 and the total check below keeps the file.
                    int contentLength = connection.getContentLength();
                    System.out.println("Length of file is :" + contentLength);
                    // The body comes from a second request opened by url.openStream, not from
                    // connection, so the length above belongs to the first request.
                    InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                    Log.i("Local filename:", "" + ((ArActivity) this.context).outputPath);
                    System.out.println("filename" + ((ArActivity) this.context).outputPath);
                    ((ArActivity) this.context).tempFile = new File(((ArActivity) this.context).downloadDir, ((ArActivity) this.context).outputPath);
                    if (((ArActivity) this.context).tempFile.createNewFile()) {
                        ((ArActivity) this.context).tempFile.createNewFile();
                    }
                    // FileOutputStream truncates any file already at that path, so a rerun with
                    // the same name starts from zero bytes.
                    FileOutputStream fileOutputStream = new FileOutputStream(((ArActivity) this.context).tempFile);
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    try {
                        while (true) {
                            int read = bufferedInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            // total is a long, so 100 * total stays exact past about 21 MB, where
                            // an int would overflow; for example 1,500,000 of 2,000,000 bytes
                            // gives 150,000,000 / 2,000,000 = 75, and a progress runnable is
                            // posted for every chunk.
                            total += read;
                            ((ArActivity) this.context).counter = contentLength > 0 ? (int) ((100 * total) / contentLength) : 0;
                            ((ArActivity) this.context).runOnUiThread(new DownloadUiRunnable(this, 0));
                            // The host's videoPath is set after each write, so from the first
                            // chunk on it names the partial file that the cleanup paths check
                            // before deleting.
                            fileOutputStream.write(buffer, 0, read);
                            ((ArActivity) this.context).videoPath = ((ArActivity) this.context).tempFile.getPath();
                            System.out.println("filepath:----" + ((ArActivity) this.context).videoPath);
                            System.out.println("Length of file is 2 :" + contentLength);
                        }
                        // flush runs only when the loop ends normally, while the finally closes
                        // both streams even when read or write throws.
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                        bufferedInputStream.close();
                    }
                    // Only an exact byte match, or any size when no length was sent, counts as
                    // complete; anything else deletes the file without a failure message.
                    if (total == contentLength || contentLength < 0) {
                        ((ArActivity) this.context).videoPath = ((ArActivity) this.context).tempFile.getPath();
                        ((ArActivity) this.context).preferenceValue = ((ArActivity) this.context).videoPath;
                        ((ArActivity) this.context).isDownloadPending = false;
                        System.out.println("DownloadOver" + ((ArActivity) this.context).videoPath);
                        ((ArActivity) this.context).runOnUiThread(new DownloadUiRunnable(this, 1));
                    } else {
                        ((ArActivity) this.context).deleteTempVideo();
                    }
                } catch (Exception e) {
                    // Any failure, including a malformed URL or an I/O error, posts action 2,
                    // which deletes the file and sets isDownloadPending back to true.
                    System.out.println("###### failed" + ((ArActivity) this.context).videoPath + "ddd  " + e.getMessage());
                    ((ArActivity) this.context).runOnUiThread(new DownloadUiRunnable(this, 2));
                    e.printStackTrace();
                    Log.e("Error: ", "" + e.getMessage());
                    System.out.println("###### failed" + ((ArActivity) this.context).videoPath);
                }
                Log.i("filepath:", " " + ((ArActivity) this.context).videoPath);
                return;

            // Same flow as kind 0 against the auto-face host. fileName, overlayDir,
            // downloadedFile, progress and filePath take the roles of outputPath, downloadDir,
            // tempFile, counter and videoPath, and UI updates go through OverlayTask actions 0, 1
            // and 2.
            default:
                try {
                    URL url2 = new URL(this.url);
                    URLConnection connection2 = url2.openConnection();
                    connection2.connect();
                    int contentLength2 = connection2.getContentLength();
                    System.out.println("Length of file is :" + contentLength2);
                    InputStream bufferedInputStream2 = new BufferedInputStream(url2.openStream(), 8192);
                    Log.i("Local filename:", "" + ((FunnyAutoFaceActivity) this.context).fileName);
                    System.out.println("filename" + ((FunnyAutoFaceActivity) this.context).fileName);
                    ((FunnyAutoFaceActivity) this.context).downloadedFile = new File(((FunnyAutoFaceActivity) this.context).overlayDir, ((FunnyAutoFaceActivity) this.context).fileName);
                    if (((FunnyAutoFaceActivity) this.context).downloadedFile.createNewFile()) {
                        ((FunnyAutoFaceActivity) this.context).downloadedFile.createNewFile();
                    }
                    FileOutputStream fileOutputStream2 = new FileOutputStream(((FunnyAutoFaceActivity) this.context).downloadedFile);
                    byte[] buffer2 = new byte[1024];
                    long total2 = 0;
                    try {
                        while (true) {
                            int read2 = bufferedInputStream2.read(buffer2);
                            if (read2 == -1) {
                                break;
                            }
                            total2 += read2;
                            ((FunnyAutoFaceActivity) this.context).progress = contentLength2 > 0 ? (int) ((100 * total2) / contentLength2) : 0;
                            ((FunnyAutoFaceActivity) this.context).runOnUiThread(new OverlayTask(this, 0));
                            fileOutputStream2.write(buffer2, 0, read2);
                            ((FunnyAutoFaceActivity) this.context).filePath = ((FunnyAutoFaceActivity) this.context).downloadedFile.getPath();
                            System.out.println("filepath:----" + ((FunnyAutoFaceActivity) this.context).filePath);
                            System.out.println("Length of file is 2 :" + contentLength2);
                        }
                        fileOutputStream2.flush();
                    } finally {
                        fileOutputStream2.close();
                        bufferedInputStream2.close();
                    }
                    // An exact match, or any size when no length was sent, clears
                    // isDownloadPending; a short read only deletes the file.
                    if (total2 == contentLength2 || contentLength2 < 0) {
                        ((FunnyAutoFaceActivity) this.context).filePath = ((FunnyAutoFaceActivity) this.context).downloadedFile.getPath();
                        ((FunnyAutoFaceActivity) this.context).isDownloadPending = false;
                        System.out.println("DownloadOver" + ((FunnyAutoFaceActivity) this.context).filePath);
                        ((FunnyAutoFaceActivity) this.context).runOnUiThread(new OverlayTask(this, 1));
                    } else {
                        ((FunnyAutoFaceActivity) this.context).deleteTempFile();
                    }
                } catch (Exception e) {
                    ((FunnyAutoFaceActivity) this.context).runOnUiThread(new OverlayTask(this, 2));
                    e.printStackTrace();
                    Log.e("Error: ", "" + e.getMessage());
                    System.out.println("###### failed" + ((FunnyAutoFaceActivity) this.context).filePath);
                }
                Log.i("filepath:", " " + ((FunnyAutoFaceActivity) this.context).filePath);
                return;
        }
    }
}
