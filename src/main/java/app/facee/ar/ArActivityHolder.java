package app.facee.ar;

import dalladex.com.facee.ArCamera.ArActivity;

/**
 * Wraps an ArActivity so it can be passed as the Object target of ScanCompletionListener type 0.
 */
public final class ArActivityHolder {

    public final ArActivity activity;

    public ArActivityHolder(ArActivity arActivity) {
        this.activity = arActivity;
    }
}
