/*
 * Feeds a RecyclerView of overlay thumbnails for one of two screens, chosen by which constructor
 * ran: mode 0 for the AR screen with thirty "gif" drawables, mode 1 for the auto-face screen with
 * a caller-given count and drawable prefix. onCreateViewHolder and onBindViewHolder branch on the
 * same mode, so each holder is cast back to the type it was created as. Binding loads the drawable
 * named prefix plus the 1-based index, then shows or hides the row's action button by whether the
 * overlay file already exists on storage. Each bind attaches a fresh OverlayClickListener to the
 * action button and a fresh ActionClickListener to the thumbnail, both carrying the position and
 * the mode as their kind.
 */
package app.facee.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.R;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import app.events.HostActivity;
import app.facecamera.FunnyViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.PrintStream;

public final class OverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * 0 for the AR screen, 1 for the auto-face screen; every switch here treats any value other
     * than 0 like 1, and the same value is handed on as the listeners' kind.
     */
    public final int mode;
    /** the hosting activity */
    public final HostActivity host;
    public final Context context;
    /**
     * Number of rows; row index i needs a drawable resource named prefix + (i + 1), so resources
     * prefix1 through prefix{itemCount} must all exist.
     */
    public final int itemCount;
    /**
     * Stem of the drawable names, for example "gif" gives gif1, gif2 and so on.
     */
    public final String prefix;

    /**
     * AR-screen constructor: the same activity serves as host and context, and the list is fixed
     * at thirty items named gif1 to gif30.
     */
    public OverlayAdapter(ArActivity host, ArActivity context)
    {
        super();
        this.mode = 0;
        this.host = host;
        this.context = context;
        int width = context.getResources().getDisplayMetrics().widthPixels;

        this.itemCount = 30;
        this.prefix = "gif";
    }

    /**
     * Auto-face constructor: count and prefix come from the caller, and the host's category field
     * later decides which overlay file names binding checks.
     */
    public OverlayAdapter(FunnyAutoFaceActivity host, Context context, int itemCount, String prefix)
    {
        super();
        this.mode = 1;
        this.host = host;
        this.context = context;
        int width = context.getResources().getDisplayMetrics().widthPixels;

        this.itemCount = itemCount;
        this.prefix = prefix;
    }

    @Override
    public final int getItemCount()
    {
        // Both branches return the same count and print it to standard output on every call.
        switch (this.mode)
        {
            case 0:
                System.out.println("%%%%%%%%%%  size " + this.itemCount);
                return this.itemCount;
            default:
                System.out.println("%%%%%%%%%%  size " + this.itemCount);
                return this.itemCount;
        }
    }

    @Override
    public final long getItemId(int position)
    {
        // In either mode a row's id is simply its position.
        switch (this.mode)
        {
            case 0:
                return (long) position;
            default:
                return (long) position;
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position and never rebinds one row's holder to a different row.
     */
    @Override
    public final int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        switch (this.mode)
        {
            case 0:
                OverlayViewHolder overlayViewHolder = (OverlayViewHolder) viewHolder;
                PrintStream printStream = System.out;
                printStream.println("!!!!!!!!!!!! position " + position);

                // The name is resolved at run time; for example position 2 with prefix "gif" looks
                // up drawable "gif3". A missing name gives id 0, and getDrawable then throws
                // Resources.NotFoundException.
                int drawableId = this.context.getResources().getIdentifier(this.prefix + (position + 1), "drawable", this.context.getPackageName());
                Drawable drawable = this.context.getResources().getDrawable(drawableId);
                ArActivity hostActivity = (ArActivity) this.host;
                // The cast requires the resource to be a bitmap drawable; any other drawable kind
                // throws ClassCastException here.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                overlayViewHolder.thumbnail.setImageBitmap(bitmap);
                ImageView actionButton = overlayViewHolder.actionButton;
                // Positions 0 to 4 never show the action button, and GONE also removes its space
                // from the row.
                if (position < 5)
                {
                    actionButton.setVisibility(View.GONE);
                } else {
                    printStream.println("!!!!!!!!!!!! >2 position " + position);

                    File f = null;
                    String path111 = "";
                    // API 24 and below use the shared external storage root; newer versions use
                    // the app's own external files directory. The path must equal the one
                    // OverlayClickListener builds for the same position, e.g. position 6 gives
                    // .../FaceE/overlay/gif_7.gif.
                    if (Build.VERSION.SDK_INT <= 24)
                    {
                        path111 = (path111 + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/gif_" + (position + 1) + ".gif";
                    } else {
                        path111 = (hostActivity.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/gif_" + (position + 1)) + ".gif";
                    }
                    printStream.println("%%%%%%%%%% ppppppppppppp " + path111);
                    f = new File(path111);

                    // With no file the button stays visible so it can be tapped to fetch it; once
                    // the file exists it becomes INVISIBLE, which keeps its space so the row does
                    // not shift.
                    if (!f.exists())
                    {
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        actionButton.setVisibility(View.INVISIBLE);
                    }
                }

                printStream.print("ljjjkkklkljljlkjkkj ");
                // A new listener is made on every bind so it carries this bind's position and
                // holder; kind 0 selects the AR branch of OverlayClickListener.
                OverlayClickListener clickListenerDownload = new OverlayClickListener(this, position, overlayViewHolder, 0);
                actionButton.setOnClickListener(clickListenerDownload);

                ActionClickListener tempListener = new ActionClickListener(this, position, 0);
                // Tapping the thumbnail goes through ActionClickListener kind 0, which posts
                // DispatchRunnable 11 on the AR activity's UI thread.
                overlayViewHolder.thumbnail.setOnClickListener(tempListener);
                break;

//====================================================================================================
            default:
                FunnyViewHolder funnyViewHolder = (FunnyViewHolder) viewHolder;
                PrintStream printStream1 = System.out;
                printStream1.println("!!!!!!!!!!!! position " + position);

                int drawableId1 = this.context.getResources().getIdentifier(this.prefix + (position + 1), "drawable", this.context.getPackageName());
                FunnyAutoFaceActivity hostActivity1 = (FunnyAutoFaceActivity) this.host;
                // Mode 1 loads the thumbnail through Glide by resource id instead of decoding the
                // bitmap here, with DATA as the disk cache strategy.
                Glide.with(hostActivity1).load(drawableId1).diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(funnyViewHolder.thumbnail);
                ImageView actionButton11 = funnyViewHolder.actionButton;
                if (position < 5)
                {
                    actionButton11.setVisibility(View.GONE);
                } else {
                    printStream1.println("!!!!!!!!!!!! >2 position " + position);

                    String path1 = "";

                    // Per-category paths must match those OverlayClickListener builds for the same
                    // category.
                    if (hostActivity1.category.equals("butterfly"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/butterfly_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/butterfly_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("faces"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            // The "faces" category uses the singular stem face_, e.g. position 7
                            // checks face_8.jpg.
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/face_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/face_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("animal"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/animal_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/animal_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("creative"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/creative_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/creative_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("flower"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/flower_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/flower_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("funny"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/funny_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/funny_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("hair")) {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/hair_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/hair_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("jewellery"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/jewellery_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/jewellery_" + (position + 1) + ".jpg";
                        }
                    } else if (hostActivity1.category.equals("mask"))
                    {
                        if (Build.VERSION.SDK_INT <= 24)
                        {
                            path1 = ("" + Environment.getExternalStorageDirectory()) + "/FaceE/overlay/mask_" + (position + 1) + ".jpg";
                        } else {
                            path1 = path1 + hostActivity1.getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay/mask_" + (position + 1) + ".jpg";
                        }
                    } else {
                        // other categories keep the previous path
                        path1 = hostActivity1.overlayPath;
                    }
                    // For a category outside the list the check uses the activity's overlayPath as
                    // it stands, so the button follows whatever file that path names.
                    File f2 = new File(path1);
                    printStream1.println("%%%%%%%%%% ppppppppppppp 222 " + f2);
                    actionButton11.setVisibility(!f2.exists() ? View.VISIBLE: View.INVISIBLE);
                }

                printStream1.print("ljjjkkklkljljlkjkkj ");
                // Kind 1 sends the tap to the auto-face branch of OverlayClickListener, which
                // builds the same category path checked above.
                OverlayClickListener clickListenerDownload1 = new OverlayClickListener(this, position, funnyViewHolder, 1);
                actionButton11.setOnClickListener(clickListenerDownload1);

                ActionClickListener tempListener1 = new ActionClickListener(this, position, 1);
                // ActionClickListener kind 1 posts DispatchRunnable 24 on the auto-face activity's
                // UI thread.
                funnyViewHolder.thumbnail.setOnClickListener(tempListener1);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType)
    {
        // Layout and holder type follow mode and must match the casts in onBindViewHolder;
        // attachToRoot is false because RecyclerView adds the row view itself.
        switch (this.mode)
        {
            case 0:
                return new OverlayViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.idea_view2, recyclerView, false));
            default:
                return new FunnyViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.idea_view, recyclerView, false));
        }
    }
}
