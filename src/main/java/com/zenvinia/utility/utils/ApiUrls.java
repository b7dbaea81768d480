package com.zenvinia.utility.utils;

/**
 * The app hides its directory endpoint strings behind these calls. No decoding is done here: each
 * returns its argument as given.
 */
public class ApiUrls {
    public static String decodeUrl(String url) {
        return url;
    }

    public static String decodeParam(String param) {
        return param;
    }
}
