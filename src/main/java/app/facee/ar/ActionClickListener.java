package app.facee.ar;

import android.view.View;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import app.tasks2.DispatchRunnable;

import com.google.android.material.datepicker.c_2;
import com.google.android.material.datepicker.l_2;
import com.google.android.material.datepicker.p_2;
import com.google.android.material.datepicker.y_2;

import java.util.Calendar;

import o1.f0_2;

/**
 * Click listener shared by overlay thumbnails and the date picker's year grid.
 */
public final class ActionClickListener implements View.OnClickListener
{
    /**
     * 0 means the owner is an OverlayAdapter in the AR screen, 1 means an OverlayAdapter in the
     * auto-face screen, and anything else means the year adapter y_2.
     */
    public final int kind;
    public final f0_2 owner;
    public final int position;

    public ActionClickListener(f0_2 owner, int position, int kind)
    {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        int kind = this.kind;
        f0_2 adapter = this.owner;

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
                ((FunnyAutoFaceActivity) overlayAdapter2.host).runnerActivity
                        .runOnUiThread(new DispatchRunnable(24, this));
                return;
            }
            default:
            {
                y_2 yearAdapter = (y_2) adapter;

                // Keep the month currently shown and change only the year, which comes from the
                // tapped position.
                int month = yearAdapter.d.d0.j;
                p_2 selected = p_2.a(this.position, month);
                l_2 calendar = yearAdapter.d;
                c_2 constraints = calendar.c0;
                p_2 start = constraints.i;
                Calendar startCalendar = start.i;
                Calendar selectedCalendar = selected.i;
                // Clamp the chosen month into the picker's allowed range, so a year outside the
                // bounds snaps to the start or end month.
                if (selectedCalendar.compareTo(startCalendar) < 0)
                {
                    selected = start;
                } else {
                    p_2 end = constraints.j;
                    if (selectedCalendar.compareTo(end.i) > 0) {
                        selected = end;
                    }
                }

                calendar.J(selected);
                // After the month is set, switch the calendar to mode 1.
                calendar.K(1);
                return;
            }
        }
    }
}
