/*
 * Screen that inflates the video_player layout and hands setup to prepareContent. It also listens
 * for SeekBar events. The isSeeking flag starts false, and only user drags and a resume while it
 * is true reach the throwing branches.
 */
package dalladex.com.facee;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.SeekBar;

import app.events.HostActivity;

@SuppressLint("WrongConstant")
public class VideoPlayer extends HostActivity implements SeekBar.OnSeekBarChangeListener {

    public boolean isSeeking;

    public VideoPlayer() {
        new Handler();
        // Nothing in this class sets isSeeking to true.
        isSeeking = false;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        // Runs after setContentView, so the layout is already inflated when it runs.
        prepareContent();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isSeeking) {
            // throw null raises a NullPointerException, ending the resume.
            throw null;
        }


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // A user drag reaches this branch and throws a NullPointerException; progress set from
            // code does not.
            throw null;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
