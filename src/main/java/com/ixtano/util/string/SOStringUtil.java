/*
 * String helpers: an MD5 hex digest, and random account credentials drawn from SecureRandom.
 */
package com.ixtano.util.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SOStringUtil {

    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

    /**
     * @return 32位小写MD5
     */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding to two digits makes every byte exactly two hex
                // characters, e.g. -1 gives ff and 10 gives 0a. The result is therefore always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return [0]账号：前缀+8位数字，[1]密码：8位字母数字
     */
    public static String[] creatRandomAccount(String prefix) {
        SecureRandom random = new SecureRandom();
        StringBuilder username = new StringBuilder(prefix);
        for (int i = 0; i < 8; i++) {
            // Each digit is drawn from 0-9 on its own, so leading zeros occur: prefix g may give
            // g04718263.
            username.append(random.nextInt(10));
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // CHARS has 32 symbols, with l and o left out. Every password is 8 of them.
            password.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return new String[]{username.toString(), password.toString()};
    }
}
