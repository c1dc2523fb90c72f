/*
 * Order matters: AppHelper.isGooglePackage checks some packages against the first entry only.
 */
package app.util;

public abstract class KnownCertificates {

    public static final GoogleCertificate[] certificates = {
            CertificateRegistry.primary,
            CertificateRegistry.secondary
    };
}
