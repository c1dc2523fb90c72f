/*
 * Holds the views of one AR overlay row, looked up once by id from the row layout; OverlayAdapter
 * binds the thumbnail and action button, and OverlayClickListener hands loadLayout, percentage and
 * actionButton to the AR activity.
 */
package app.facee.ar;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalladex.com.facee.R;

import androidx.recyclerview.widget.RecyclerView;

public final class OverlayViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView thumbnail;
    public final RelativeLayout loadLayout;
    public final TextView percentage;
    public final ImageView actionButton;

    public OverlayViewHolder(View view)
    {
        super(view);

        this.thumbnail = (ImageView) view.findViewById(R.id.imageView1);
        this.loadLayout = (RelativeLayout) view.findViewById(R.id.load_layout);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressesbar);
        this.percentage = (TextView) view.findViewById(R.id.persentage);
        // OverlayAdapter sets this per row to GONE, VISIBLE or INVISIBLE depending on position and
        // on whether the row's file exists.
        this.actionButton = (ImageView) view.findViewById(R.id.imageView2);
    }
}
