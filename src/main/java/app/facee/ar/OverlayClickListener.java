/*
 * Handles a tap on an overlay row's action button and fetches that overlay when it is not on
 * storage yet. Kind 0 serves the AR screen: it records the 1-based index in
 * ArActivity.lastVideoIndex, points the activity's loading fields at the tapped row's views, and
 * either hides the activity's tempLayout or starts a DownloadTask for the GIF, then asks the
 * adapter to rebind every row. Any other kind serves the auto-face screen: it copies the index
 * into many static fields of FunnyAutoFaceActivity, builds a category-specific local path and
 * server URL, and passes them to downloadOverlay. Local paths are built the same way
 * OverlayAdapter builds them when deciding whether to show the button.
 */
package app.facee.ar;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.R;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import app.facecamera.FunnyViewHolder;

import java.io.File;
import java.io.PrintStream;

public final class OverlayClickListener implements View.OnClickListener
{
    /**
     * 0 selects the AR branch and any other value the auto-face branch; OverlayAdapter passes its
     * own mode here.
     */
    public final int kind;
    /**
     * Must be an OverlayAdapter, since both branches cast it.
     */
    public final RecyclerView.Adapter owner;
    public final int position;
    /**
     * The row's holder at bind time: an OverlayViewHolder for kind 0 and a FunnyViewHolder
     * otherwise, matching the casts in onClick.
     */
    public final RecyclerView.ViewHolder holder;

    /**
     * Captures one row's state at bind time; the adapter creates a new listener on each bind, so a
     * recycled holder never keeps a stale position.
     */
    public OverlayClickListener(RecyclerView.Adapter owner, int position, RecyclerView.ViewHolder holder, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            case 0:
            {
                // tempLayout is made visible first; the code below hides it again in every case
                // except when it starts a DownloadTask.
                OverlayAdapter adapter = (OverlayAdapter) this.owner;
                ((ArActivity) adapter.host).tempLayout.setVisibility(View.VISIBLE);
                // Stored 1-based in a static field shared by all ArActivity code; e.g. position 6
                // stores 7.
                ArActivity.lastVideoIndex = this.position + 1;

                ArActivity activity1 = (ArActivity) adapter.host;

                // From here the activity's loadingLayout, helpText and helpIcon refer to the
                // tapped row's load layout, percentage text and action button, replacing any
                // earlier row's views.
                activity1.loadingLayout = ((OverlayViewHolder) this.holder).loadLayout;
                activity1.helpText = ((OverlayViewHolder) this.holder).percentage;
                activity1.helpIcon = ((OverlayViewHolder) this.holder).actionButton;

                int gifIndex = ArActivity.lastVideoIndex;
                // Index 0 cannot come from a bound position, and index 1 is position 0, which only
                // hides tempLayout; positions 1 to 4 would pass, but OverlayAdapter hides their
                // button.
                if (gifIndex != 0 && gifIndex != 1)
                {
                    int sdk = Build.VERSION.SDK_INT;
                    String path;
                    if (sdk <= 24)
                    {
                        // Same stem and API 24 cutoff as OverlayAdapter's bind check, and
                        // downloadDir plus outputPath below name this same file.
                        path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/gif_" + ArActivity.lastVideoIndex + ".gif";
                    } else {
                        path = activity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/gif_" + ArActivity.lastVideoIndex + ".gif";
                    }
                    // The server address comes from the server_url string resource; e.g. index 7
                    // appends /facee/gifimages/gif_7.gif.
                    String url = activity1.getString(R.string.server_url) + "/facee/gifimages/gif_" + ArActivity.lastVideoIndex + ".gif";
                    int downloadIndex = ArActivity.lastVideoIndex;
                    File file = new File(path);
                    PrintStream printStream = System.out;
                    printStream.println("path f1 :- " + file);
                    if (!file.exists())
                    {
                        // Without a network connection it shows a toast and hides tempLayout,
                        // leaving the row's button visible for another tap.
                        if (!activity1.isNetworkConnected())
                        {
                            Toast.makeText(activity1, "Please connect to internet", Toast.LENGTH_SHORT).show();
                            activity1.tempLayout.setVisibility(View.GONE);
                        } else {
                            activity1.downloadUrl = url;
                            // Only the file name is stored here; joined to downloadDir it gives
                            // the same path tested above.
                            activity1.outputPath = "gif_" + downloadIndex + ".gif";
                            // The directory is chosen by the same API 24 cutoff as the path above.
                            activity1.downloadDir = sdk <= 24
                                    ? new File(Environment.getExternalStorageDirectory() + "/FaceE/overlay")
                                    : new File(activity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay");
                            // Creates the overlay directory and any missing parents before the
                            // task is started.
                            if (!activity1.downloadDir.exists())
                            {
                                activity1.downloadDir.mkdirs();
                            }
                            (activity1.itemAdapter = new DownloadTask(activity1, activity1.downloadUrl)).execute(new String[0]);
                        }
                    } else {
                        // The file is already present, so nothing is fetched and tempLayout is
                        // hidden.
                        activity1.tempLayout.setVisibility(View.GONE);
                        printStream.println("pickimage:- " + path);
                    }
                } else {
                    activity1.tempLayout.setVisibility(View.GONE);
                }

                // Rebinds every row so each action button's visibility is recomputed from the
                // files present at that moment.
                activity1.overlayAdapter.notifyDataSetChanged();
                break;
            }
            default:
            {
                // progressLayout is made visible first; only the index-0-or-1 branch below hides
                // it again.
                OverlayAdapter adapter = (OverlayAdapter) this.owner;
                ((FunnyAutoFaceActivity) adapter.host).progressLayout.setVisibility(View.VISIBLE);
                // Every one of these static fields gets the same value, position + 1, and each
                // category branch below reads a different one of them, so all branches use the
                // same index; e.g. position 9 makes each equal 10.
                FunnyAutoFaceActivity.screenHeightCache = this.position + 1;
                FunnyAutoFaceActivity.frontCameraId = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.backCameraId = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.retryCount = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.adLoadCount = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.stickerCount = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.permissionRequestCode = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.maxStickerCount = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.screenWidthCache = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.butterflyIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.faceIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.animalIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.creativeIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.flowerIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.funnyIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.hairIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.jewelleryIndex = FunnyAutoFaceActivity.screenHeightCache;
                FunnyAutoFaceActivity.maskIndex = FunnyAutoFaceActivity.screenHeightCache;

                FunnyAutoFaceActivity funnyActivity = (FunnyAutoFaceActivity) adapter.host;
                // The auto-face activity's loadingLayout, progressText and controlsLayout now
                // refer to this row's load layout, percentage text and action button.
                funnyActivity.loadingLayout = ((FunnyViewHolder)this.holder).loadLayout;
                funnyActivity.progressText = ((FunnyViewHolder)this.holder).percentage;
                funnyActivity.controlsLayout = ((FunnyViewHolder)this.holder).actionButton;

                int firstIndex = FunnyAutoFaceActivity.screenHeightCache;
                // As in kind 0, position 0 gives index 1 and skips the download, hiding
                // progressLayout.
                if (firstIndex != 0 && firstIndex != 1)
                {
                    String path;
                    String url;
                    int overlayIndex;
                    String prefix;
                    // The category must exactly match one of these nine names; equals is
                    // case-sensitive, and a null category would throw NullPointerException here.
                    if (funnyActivity.category.equals("butterfly"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/butterfly_" + FunnyAutoFaceActivity.screenHeightCache + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/butterfly_" + FunnyAutoFaceActivity.screenHeightCache + ".jpg";
                        }
                        // Remote files are .png inside a per-category folder, while the local name
                        // ends in .jpg; e.g. butterfly at index 10 requests
                        // .../category/butterfly/butterfly_10.png while the local check uses
                        // butterfly_10.jpg.
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/butterfly/butterfly_" + FunnyAutoFaceActivity.screenHeightCache + ".png";
                        overlayIndex = FunnyAutoFaceActivity.screenHeightCache;
                        prefix = "butterfly_";
                    } else if (funnyActivity.category.equals("faces"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            // The "faces" category uses the singular face_ both for the local file
                            // and in the server folder /category/face/.
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/face_" + FunnyAutoFaceActivity.frontCameraId + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/face_" + FunnyAutoFaceActivity.frontCameraId + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/face/face_" + FunnyAutoFaceActivity.frontCameraId + ".png";
                        overlayIndex = FunnyAutoFaceActivity.frontCameraId;
                        prefix = "face_";
                    } else if (funnyActivity.category.equals("animal"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/animal_" + FunnyAutoFaceActivity.backCameraId + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/animal_" + FunnyAutoFaceActivity.backCameraId + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/animal/animal_" + FunnyAutoFaceActivity.backCameraId + ".png";
                        overlayIndex = FunnyAutoFaceActivity.backCameraId;
                        prefix = "animal_";
                    } else if (funnyActivity.category.equals("creative"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/creative_" + FunnyAutoFaceActivity.retryCount + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/creative_" + FunnyAutoFaceActivity.retryCount + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/creative/creative_" + FunnyAutoFaceActivity.retryCount + ".png";
                        overlayIndex = FunnyAutoFaceActivity.retryCount;
                        prefix = "creative_";
                    } else if (funnyActivity.category.equals("flower"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/flower_" + FunnyAutoFaceActivity.adLoadCount + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/flower_" + FunnyAutoFaceActivity.adLoadCount + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/flower/flower_" + FunnyAutoFaceActivity.adLoadCount + ".png";
                        overlayIndex = FunnyAutoFaceActivity.adLoadCount;
                        prefix = "flower_";
                    } else if (funnyActivity.category.equals("funny"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/funny_" + FunnyAutoFaceActivity.stickerCount + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/funny_" + FunnyAutoFaceActivity.stickerCount + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/funny/funny_" + FunnyAutoFaceActivity.stickerCount + ".png";
                        overlayIndex = FunnyAutoFaceActivity.stickerCount;
                        prefix = "funny_";
                    } else if (funnyActivity.category.equals("hair"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/hair_" + FunnyAutoFaceActivity.permissionRequestCode + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/hair_" + FunnyAutoFaceActivity.permissionRequestCode + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/hair/hair_" + FunnyAutoFaceActivity.permissionRequestCode + ".png";
                        overlayIndex = FunnyAutoFaceActivity.permissionRequestCode;
                        prefix = "hair_";
                    } else if (funnyActivity.category.equals("jewellery"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/jewellery_" + FunnyAutoFaceActivity.maxStickerCount + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/jewellery_" + FunnyAutoFaceActivity.maxStickerCount + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/jewellery/jewellery_" + FunnyAutoFaceActivity.maxStickerCount + ".png";
                        overlayIndex = FunnyAutoFaceActivity.maxStickerCount;
                        prefix = "jewellery_";
                    } else if (funnyActivity.category.equals("mask"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/mask_" + FunnyAutoFaceActivity.screenWidthCache + ".jpg";
                        } else {
                            path = funnyActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/mask_" + FunnyAutoFaceActivity.screenWidthCache + ".jpg";
                        }
                        url = funnyActivity.getString(R.string.server_url) + "/facee/category/mask/mask_" + FunnyAutoFaceActivity.screenWidthCache + ".png";
                        overlayIndex = FunnyAutoFaceActivity.screenWidthCache;
                        prefix = "mask_";
                    } else {
                        // A category outside these nine returns here without calling
                        // downloadOverlay.
                        return;
                    }
                    // Hands over the local path, remote URL, file stem and index; what is done
                    // with them is decided inside FunnyAutoFaceActivity.
                    funnyActivity.downloadOverlay(path, url, prefix, overlayIndex);
                } else {
                    funnyActivity.progressLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
