/*
 * Caches the views of one RecyclerView cell so an adapter can bind a thumbnail, an overlay image,
 * a loading layout and a percentage label without looking them up again. actionButton and
 * overlayImage point at the same ImageView, so a change through either field shows on that one
 * view.
 */
package app.facecamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalladex.com.facee.R;

import androidx.recyclerview.widget.RecyclerView;

public final class FunnyViewHolder extends RecyclerView.ViewHolder {
	public final RelativeLayout loadLayout;
	public final TextView percentage;
	public final ImageView thumbnail, overlayImage;
	/** The cell's download button (overlayImage). */
	public final ImageView actionButton;

	public FunnyViewHolder(final View view) {
		super(view);
		this.thumbnail = (ImageView)view.findViewById(R.id.imageView1);
		this.overlayImage = (ImageView)view.findViewById(R.id.imageView2);
		this.actionButton = this.overlayImage;
		this.loadLayout = (RelativeLayout)view.findViewById(R.id.load_layout);
		this.percentage = (TextView)view.findViewById(R.id.persentage);
		ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressesbar);
	}
}
