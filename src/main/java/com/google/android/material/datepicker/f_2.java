package com.google.android.material.datepicker;

import android.content.Context;
import android.widget.TextView;

/**
 * Small steps the app's code shares that the build moved into this class: a numbered string's
 * tail and a text colour from resources.
 */
public final class f_2 {
    private f_2() {
    }

    /** Appends the number and the tail, and returns the whole string. */
    public static String h(StringBuilder builder, int number, String tail) {
        builder.append(number);
        builder.append(tail);
        return builder.toString();
    }

    /** Gives the text view the colour resource's colour. */
    public static void n(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
