package handlers;

import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

/**
 * Created by the face camera screen before its onCreate runs. What it did there is not known;
 * nothing reads it and it keeps nothing.
 */
public final class StartupHelper {
    /**
     * The activity is accepted and not stored, so constructing one changes nothing.
     */
    public StartupHelper(FunnyAutoFaceActivity activity) {
    }
}
