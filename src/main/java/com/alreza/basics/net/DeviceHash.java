package com.alreza.basics.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests (lowercase) and the request signature.
 */
public class DeviceHash {

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    /**
     * Signature sent as the q parameter: "<ts>.<md5(data + ts)>". The server rebuilds data from
     * the request (Task/VAS: wa points + device id; Task/VAE: user id + wa points + device id; the
     * device id is the imei query parameter), takes ts from before the dot and compares the md5.
     */
    public static String sign(String data, String timestampSeconds) {
        return timestampSeconds + "." + md5(data + timestampSeconds);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
