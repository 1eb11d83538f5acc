package net.ralmero;

import java.security.cert.X509Certificate;

/**
 * Looks up, among the locally trusted certificates, the one that issued a certificate.
 */
public interface TrustRootIndex {
    /**
     * The trusted certificate that signed cert, or null when none did.
     */
    X509Certificate findTrustedIssuer(X509Certificate cert);
}
