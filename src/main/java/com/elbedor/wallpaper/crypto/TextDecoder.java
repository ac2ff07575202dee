/*
 * Provides a decode entry point that always throws CryptoException, so every caller gets a failure
 * to handle instead of bytes.
 */
package com.elbedor.wallpaper.crypto;

/**
 * Stand-in: the decoder of the app's hidden strings is not part of this source. It decodes
 * nothing and refuses every input, so AesCipher.decrypt fails and KeyProvider.decryptValue
 * returns its input unchanged.
 */
public class TextDecoder {

    public static byte[] decode(String text) throws CryptoException {
        throw new CryptoException("TextDecoder is a stand-in and decodes nothing");
    }
}
