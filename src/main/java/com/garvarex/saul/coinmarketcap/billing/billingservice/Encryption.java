/*
 * Reversible string encoding: a character-wise XOR with a repeating key, wrapped in Base64 so the
 * result is printable text. decrypt undoes encrypt by Base64-decoding and then XORing with the
 * same key.
 */
package com.garvarex.saul.coinmarketcap.billing.billingservice;

import android.util.Base64;

public final class Encryption {
    public static String decrypt(String value, String key) {
        return xor(new String(Base64.decode(value, Base64.DEFAULT)), key);
    }

    static String encrypt(String original, String key) {
        return new String(Base64.encode(xor(original, key).getBytes(), Base64.DEFAULT));
    }

    /**
     * Key characters repeat cyclically: a 5-character message with a 2-character key uses key
     * indices 0, 1, 0, 1, 0. XOR is its own inverse, so applying it twice with one key restores
     * the input. An empty key with a non-empty message throws ArithmeticException from i % 0.
     */
    private static String xor(final String message, final String key) {
        final char[] messageChars = message.toCharArray();
        final int messageLength = message.length();
        final char[] keyChars = key.toCharArray();
        final int keyLength = key.length();

        final char[] newmessage = new char[messageLength];

        for (int i = 0; i < messageLength; i++) {
            newmessage[i] = (char) (messageChars[i] ^ keyChars[i % keyLength]);
        }

        return new String(newmessage);
    }
}
