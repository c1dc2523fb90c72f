/*
 * Abstracts a committed content item: its URIs, its description and its read permission. The
 * platform object itself is returned as Object.
 */
package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoSource {
    ClipDescription getDescription();

    Object getInputContentInfo();

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();
}
