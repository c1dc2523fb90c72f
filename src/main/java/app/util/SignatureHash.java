/*
 * A StoredCertificate built from bytes and tagged with an integer mode.
 */
package app.util;

public final class SignatureHash extends StoredCertificate {
    public final int mode;

    public SignatureHash(int mode, byte[] bytes) {
        super(bytes);
        this.mode = mode;
    }
}
