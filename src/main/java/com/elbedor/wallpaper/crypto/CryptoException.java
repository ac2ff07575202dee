/*
 * Checked exception that carries an optional message.
 */
package com.elbedor.wallpaper.crypto;

public class CryptoException extends Exception{
    public CryptoException() {}
    public CryptoException(String message) {
        super(message);
    }
}
