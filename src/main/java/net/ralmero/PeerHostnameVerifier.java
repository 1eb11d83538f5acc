/*
 * Checks that a TLS peer's leaf certificate names the requested host. verify passes the session's
 * first certificate to verifyCert, which sends IP hosts to verifyIp and other hosts to verifyDns.
 * Both read subject alternative names through getSubjectAltNames, and DNS names go through
 * matchesHostname with single-label wildcards. The common name is never consulted.
 */
package net.ralmero;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class PeerHostnameVerifier implements HostnameVerifier {
    public static final PeerHostnameVerifier INSTANCE = new PeerHostnameVerifier();

    private PeerHostnameVerifier() {}

    /**
     * 验证证书及HOST名
     */
    @Override public boolean verify(String hostname, SSLSession session) {
        boolean ret = false;
        
        try {
            // Index 0 is the peer's own certificate; an SSLException, such as an unverified peer,
            // leaves the result false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            ret = verifyCert(hostname,certificate);
        } catch (SSLException e) {
            
        }
        
        return ret;
    }
    

    
    public boolean verifyCert(String hostname, X509Certificate certificate) {
        return net.http.HostUtil.isIpAddress(hostname)
            ? verifyIp(hostname, certificate)
            : verifyDns(hostname, certificate);
    }
    

    private boolean verifyIp(String ipAddress, X509Certificate certificate) {
        List<String> altNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
        for (int i = 0, size = altNames.size(); i < size; ++i) {
            // IP hosts need an exact, case-insensitive match; wildcards do not apply.
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }
    private boolean verifyDns(String hostname, X509Certificate certificate) {
        // Only the hostname is lowercased here; matchesHostname lowercases the pattern itself.
        hostname = hostname.toLowerCase(Locale.US);
        for (String altName : getSubjectAltNames(certificate, ALT_DNS_NAME)) {
            if (matchesHostname(hostname,altName)) {
                return true;
            }
        }
        
        return false;
    }
    
    public static List<String> allSubjectAltNames(X509Certificate certificate) {
        List<String> altIpaNames = getSubjectAltNames(certificate, ALT_IPA_NAME);
        List<String> altDnsNames = getSubjectAltNames(certificate, ALT_DNS_NAME);
        // IP entries come first, then DNS entries.
        List<String> result = new ArrayList<String>(altIpaNames.size() + altDnsNames.size());
        result.addAll(altIpaNames);
        result.addAll(altDnsNames);
        return result;
    }
    
    /**
     * GeneralName tag numbers for dNSName and iPAddress, as found in the first element of each
     * entry from getSubjectAlternativeNames.
     */
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;

    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> subjectAltName : subjectAltNames) {
                // Entries lacking both a type and a value are skipped; a certificate without the
                // extension, or one that fails to parse, gives an empty list.
                if (subjectAltName == null || subjectAltName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) subjectAltName.get(0);
                if (altNameType == null || altNameType != type) {
                    continue;
                }
                String altName = (String) subjectAltName.get(1);
                if (altName != null) {
                    result.add(altName);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }
    public boolean matchesHostname(String hostname, String pattern) {
    	// Empty names, a leading dot or a trailing double dot reject the match.
    	if(hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith(".."))
            return false;
        // Both sides get a trailing dot so that "example.com" and "example.com." compare equal.
        if(!hostname.endsWith("."))
        	hostname = hostname + ".";
        if(!pattern.endsWith("."))
            pattern = pattern + ".";
        pattern = pattern.toLowerCase(Locale.US);
        if(!pattern.contains("*"))
            return hostname.equals(pattern);
        // Only a leading "*." wildcard is allowed, with no second '*' (char 42), and a bare "*."
        // never matches.
        if(!pattern.startsWith("*.") || pattern.indexOf(42, 1) != -1 || hostname.length() < pattern.length() || "*.".equals(pattern))
        	return false;
        String suffix = pattern.substring(1);
        if(!hostname.endsWith(suffix))
            return false;
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        if(suffixStartIndexInHostname > 0 && hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) != -1)
            return false;
        else
            return true;
    }
}
