package com.belnoto.family.constant;

/**
 * The backends the app talks to. The base URL is a setting: the system property "family.host",
 * by default the backend on this machine.
 */
public class HostType {

    public static final int DEFAULT = 0;

    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    /**
     * The base URL without a trailing slash, e.g. "http://127.0.0.1:8080".
     */
    public static String host(int hostType) {
        return System.getProperty("family.host", DEFAULT_HOST);
    }
}
