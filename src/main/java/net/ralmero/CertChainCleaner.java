package net.ralmero;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Rebuilds the peer's chain as an ordered path from the leaf up to a self-signed trust anchor,
 * leaving out host certificates that aren't on that path.
 */
public final class CertChainCleaner extends ChainCleaner {
    
    private final TrustRootIndex trustRootIndex;
    
    public CertChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }
    
	@Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        Deque<Certificate> queue = new ArrayDeque<Certificate>(chain);
        List<Certificate> result = new ArrayList<Certificate>();
        // The first certificate is taken as the leaf. An empty chain makes removeFirst throw
        // NoSuchElementException.
        result.add(queue.removeFirst());
        // Set once the path reaches a trusted certificate that is not self-signed. After that,
        // running out of host-supplied signers returns the path instead of failing.
        boolean foundTrustedCertificate = false;

        // Walk the chain until we find a 'self-signed' trusted certificate.
        for (int c = 0; c < 9; c++) {
            // Find a certificate in the chain that the previous cert trusts.
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            // Local trust roots are checked before host-supplied certificates, so a locally
            // trusted issuer is used before one the peer sent.
            X509Certificate trustedCert = trustRootIndex.findTrustedIssuer(toVerify);
            if (trustedCert == null) {
                // Otherwise find a certificate provided by the host that the previous cert trusts.
                boolean foundSigner = false;
                for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                    X509Certificate signingCert = (X509Certificate) i.next();
                    if (signedBy(toVerify, signingCert)) {
                        // Removing the matched certificate stops it from being used twice. Each
                        // pass adds at most one certificate, and the walk is capped at 9 passes.
                        i.remove();
                        result.add(signingCert);
                        foundSigner = true;
                        break;
                    }
                }
                if (!foundSigner) {
                    if (!foundTrustedCertificate) {
                        throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed "
                                + toVerify);
                    }
                    return result;
                }
            } else {
                // Append the trusted cert that the last one in the result signed. Skip this
                // step if we're a chain that's just the trusted cert alone.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // Only a self-signed trusted certificate ends the walk. A trusted intermediate
                // keeps the walk going toward its root.
                if (signedBy(trustedCert, trustedCert)) {
                    return result;
                }
                foundTrustedCertificate = true;
            }
        }

        // We've walked our max chain length without reaching a self-signed trust anchor.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }
    

    /**
     * True only when the issuer name matches the other subject and the signature verifies with
     * that key. Any verification failure counts as not signed.
     */
    private boolean signedBy(X509Certificate thisCert, X509Certificate thatCert) {
        if (!thisCert.getIssuerDN().equals(thatCert.getSubjectDN())) {
            return false;
        }

        try {
            thisCert.verify(thatCert.getPublicKey());
        } catch (GeneralSecurityException e) {
            return false;
        }

        return true;
    }
    

    /**
     * Equality depends only on the trust index, so cleaners with equal indexes hash and compare
     * alike.
     */
    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }
    

    @Override
    public boolean equals(Object other) {
        return other == this
                || (other instanceof CertChainCleaner
                    && ((CertChainCleaner) other).trustRootIndex.equals(trustRootIndex));
    }
}
