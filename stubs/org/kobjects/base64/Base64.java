/*
 * Stand-in for kobjects' Base64 (org.kobjects, shipped with ksoap2), which no registry serves:
 * hands the encoding on to java.util.Base64.
 */
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
