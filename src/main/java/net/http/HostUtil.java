package net.http;

import java.util.regex.Pattern;

public class HostUtil {
    /**
     * Digits and dots (IPv4), or hex digits with colons (IPv6), as in a URL's host part.
     */
    private static final Pattern IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * True when the host is written as an IP address rather than a name.
     */
    public static boolean isIpAddress(String host) {
        return host != null && IP_ADDRESS.matcher(host).matches();
    }
}
