/*
 * Decrypts text-encoded ciphertext with AES in CBC mode with PKCS5 padding. The raw bytes of one
 * string serve as both key and IV. The constructor prepares both ciphers once, and decrypt reuses
 * the decrypt cipher on every call. Any failure is rethrown as InterruptedException carrying only
 * the message.
 */
package com.elbedor.wallpaper.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher(final String providedSecurityKey) {
        try {

            // getBytes uses the platform default charset. The bytes serve as both key and CBC IV,
            // so only a string of exactly 16 bytes gets through init.
            final byte[] raw = providedSecurityKey.getBytes();
            final SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            final IvParameterSpec iv = new IvParameterSpec(raw);

            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        } catch (Exception ex) {
            // Only the message is kept. The original exception and its stack trace are dropped.
            throw new RuntimeException(ex.getMessage());
        }
    }

    public String decrypt(final String encryptedText) throws InterruptedException {
        try {
            final byte[] decodedValue = TextDecoder.decode(encryptedText);
            // doFinal resets the shared cipher for the next call, but Cipher instances are not
            // thread-safe, so calls must not overlap.
            final byte[] decryptedValBytes = this.decryptCipher.doFinal(decodedValue);
            final String decryptedValue = new String(decryptedValBytes);
            return decryptedValue;

        } catch (Exception ex) {
            throw new InterruptedException(ex.getMessage());
        }
    }
}
