package app.ui;

import com.google.android.gms.internal.clearcut.n1_2;

/**
 * Consent form callback that ignores the result, including any error.
 */
public final class NoOpCallback implements d7.a_2 {
    @Override
    public final void a(n1_2 error) {
    }
}
