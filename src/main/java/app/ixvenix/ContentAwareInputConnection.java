/*
 * Wraps an InputConnection so that rich content committed by a keyboard is first offered to a
 * CommitContentHandler. commitContent wraps the InputContentInfo in an InputContentInfoWrapper
 * inside a MultiPurposeHelper and hands it to the handler with the flags and options. Only when
 * the handler returns false does the call reach the wrapped connection.
 */
package app.ixvenix;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.net.MultiPurposeHelper;

public final class ContentAwareInputConnection extends InputConnectionWrapper {
    public final CommitContentHandler handler;

    public ContentAwareInputConnection(InputConnection ic, CommitContentHandler handler) {
        // false makes the wrapper immutable, so setTarget cannot swap the wrapped connection
        // later.
        super(ic, false);
        this.handler = handler;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        MultiPurposeHelper cr = null;
        // With null info or below API 25, the handler receives null.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            cr = new MultiPurposeHelper(5, new InputContentInfoWrapper(inputContentInfo));
        }
        MultiPurposeHelper cr2 = cr;
        if (this.handler.performCommitContent(cr2, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
