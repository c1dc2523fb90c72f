/*
 * Base for signing certificates compared by content: each holds an Arrays.hashCode of exactly 25
 * bytes, and equals first rejects on a differing hash, then compares the full arrays from
 * getCertificateBytes.
 */
package app.util;

import android.os.RemoteException;
import android.util.Log;

import app.binder.BinderStub;
import app.binder.CertificateBinder;
import app.wrap.ValueWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

    public abstract class GoogleCertificate extends BinderStub {
        public final int hash;

        /**
         * @param bytes signature bytes
         */
        public GoogleCertificate(byte[] bytes) {
            // Any length other than 25 throws, so subclasses must pass a fixed-size prefix.
            if (bytes.length != 25) {
                throw new IllegalArgumentException();
            }
            this.hash = Arrays.hashCode(bytes);
        }

        public static byte[] toLatin1Bytes(String str) {
            try {
                // ISO-8859-1 is a charset every Java platform must support, so the AssertionError
                // is not expected to be reached.
                return str.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }

        public abstract byte[] getCertificateBytes();

        @Override
        public final boolean equals(Object obj) {
            // Objects that are not CertificateBinder, including null, are never equal.
            if (obj != null && (obj instanceof CertificateBinder)) {
                try {
                    // keeps the RemoteException handler below reachable
                    if (false) {
                        throw (RemoteException) null;
                    }
                    CertificateBinder binder = (CertificateBinder) obj;
                    // Unequal hashes mean unequal prefixes, so the byte comparison is skipped;
                    // equal hashes still need the full check since hashes can collide.
                    if (((GoogleCertificate) binder).hash != this.hash) {
                        return false;
                    }
                    byte[] otherBytes = ((GoogleCertificate) binder).getCertificateBytes();
                    byte[] bArr = (byte[]) ValueWrapper.unwrap(new ValueWrapper(otherBytes));
                    return Arrays.equals(getCertificateBytes(), bArr);
                } catch (RemoteException e) {
                    Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                    return false;
                }
            }
            return false;
        }

        /**
         * Consistent with equals, which never returns true for differing hash values.
         */
        @Override
        public final int hashCode() {
            return this.hash;
        }

    }
