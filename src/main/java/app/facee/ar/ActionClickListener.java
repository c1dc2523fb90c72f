package app.facee.ar;

import android.view.View;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import app.events.DispatchRunnable;


import java.util.Calendar;


/**
 * Click listener of the overlay thumbnails in the AR and auto-face screens.
 */
public final class ActionClickListener implements View.OnClickListener
{
    /**
     * 0 means the owner is an OverlayAdapter in the AR screen, 1 means an OverlayAdapter in the
     * auto-face screen; any other kind does nothing.
     */
    public final int kind;
    public final OverlayAdapter adapter;
    public final int position;

    public ActionClickListener(OverlayAdapter owner, int position, int kind)
    {
        this.kind = kind;
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        int kind = this.kind;
        OverlayAdapter adapter = this.adapter;

        switch (kind)
        {
            case 0:
            {
                OverlayAdapter overlayAdapter = (OverlayAdapter) adapter;
                ((ArActivity) overlayAdapter.host).activity.runOnUiThread(new DispatchRunnable(11, this));
                return;
            }
            case 1:
            {
                OverlayAdapter overlayAdapter2 = (OverlayAdapter) adapter;
                ((FunnyAutoFaceActivity) overlayAdapter2.host).activity
                        .runOnUiThread(new DispatchRunnable(24, this));
                return;
            }
        }
    }
}
