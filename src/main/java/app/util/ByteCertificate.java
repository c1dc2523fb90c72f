/*
 * Wraps a full signature byte array; only its first 25 bytes, zero-padded when shorter, feed the
 * inherited hash, while equality compares all bytes.
 */
package app.util;

import java.util.Arrays;

public final class ByteCertificate extends GoogleCertificate {

    public final byte[] certBytes;

    public ByteCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.certBytes = bytes;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return this.certBytes;
    }
}
