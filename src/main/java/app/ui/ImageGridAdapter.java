/*
 * Feeds a grid view with image cells, each loaded from a drawable named by a prefix plus a
 * one-based index. Mode 0 serves the image selection screen with a count and prefix given by the
 * caller. Mode 1 serves the funny face screen with 25 cells under the prefix "sticker", and it
 * also stores each loaded bitmap on that activity. Screen size is read once at construction and
 * sets the size of every cell.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.events.HostActivity;

import dalladex.com.facee.Imageselection;
import dalladex.com.facee.R;
import dalladex.com.facee.funnyface.FunnyFaceActivity;

public final class ImageGridAdapter extends BaseAdapter {
    /**
     * Either 0 or 1, set by whichever constructor ran; getView switches on it.
     */
    public final int mode;
    public final HostActivity owner;
    public final Context context;
    /**
     * Cell count, which is also the highest drawable index, because positions 0 to count-1 map to
     * names ending in 1 to count.
     */
    public final int count;
    public final String resourcePrefix;
    /**
     * Pixel sizes are captured once, so a change in the display after construction does not affect
     * cell sizes.
     */
    public final int screenWidth;
    public final int screenHeight;

    public ImageGridAdapter(Imageselection owner, Context context, int count, String resourcePrefix) {
        this.mode = 0;
        this.owner = owner;
        this.context = context;
        this.count = count;
        this.resourcePrefix = resourcePrefix;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    /**
     * The fixed count of 25 means drawables sticker1 through sticker25 must exist, since getView
     * looks each one up by name.
     */
    public ImageGridAdapter(FunnyFaceActivity owner, Context context) {
        this.mode = 1;
        this.owner = owner;
        this.context = context;
        this.count = 25;
        this.resourcePrefix = "sticker";
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    public final int getCount() {
        return this.count;
    }

    public final Object getItem(int position) {
        // The item is simply the boxed position, so callers work with the index and no stored
        // object.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    // Each cell shows the drawable named resourcePrefix + (position + 1).
    public final View getView(int position, View convertView, ViewGroup parent) {
        HostActivity activity;
        switch (this.mode) {
            case 0: {
                // A null convertView is inflated from gridimagelist; a recycled view is reused and
                // only its image and size are reset.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                            android.content.Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.gridimagelist, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
                System.out.println("!!!!!!!!!!!! position " + position);
                // For example, position 0 with prefix "sticker" looks up the drawable sticker1 in
                // this app's package.
                int resId = this.context.getResources().getIdentifier(
                        this.resourcePrefix + (position + 1), "drawable", this.context.getPackageName());
                // The drawable must be a BitmapDrawable for this cast to succeed.
                Bitmap bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(resId)).getBitmap();
                imageView.setImageBitmap(bitmap);
                // On a 1080 by 1920 screen each cell is 1080/3 = 360 by 1920/5 = 384 pixels.
                imageView.getLayoutParams().width = this.screenWidth / 3;
                imageView.getLayoutParams().height = this.screenHeight / 5;
                return convertView;
            }
            default: {
                // The default branch handles mode 1, where the owner is a FunnyFaceActivity
                // because only the second constructor sets that mode.
                activity = this.owner;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                            android.content.Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.gridimagelist, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
                System.out.println("!!!!!!!!!!!! position " + position);
                int resId = this.context.getResources().getIdentifier(
                        this.resourcePrefix + (position + 1), "drawable", this.context.getPackageName());
                Bitmap bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(resId)).getBitmap();
                ((FunnyFaceActivity) activity).backupBitmap2 = bitmap;
                imageView.setImageBitmap(bitmap);
                imageView.getLayoutParams().width = this.screenWidth / 3;
                imageView.getLayoutParams().height = this.screenHeight / 5;
                return convertView;
            }
        }
    }
}
