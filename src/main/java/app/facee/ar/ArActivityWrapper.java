/*
 * Wraps an ArActivity in a BaseCallback, keeping the activity in a final field set at
 * construction.
 */
package app.facee.ar;

import dalladex.com.facee.ArCamera.ArActivity;

import callbacks.BaseCallback;

public final class ArActivityWrapper extends BaseCallback
{
    public final ArActivity activity;

    public ArActivityWrapper(ArActivity activity)
    {
        super();
        this.activity = activity;
    }
}
