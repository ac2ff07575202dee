/*
 * Singleton that derives an AES key from the app's first signing certificate and decrypts strings
 * with it. getKey digests the signature, then caches the Base64 digest and its first 16
 * characters. getCipher wraps that key in an AesCipher on first use, and decryptValue uses that
 * cipher. verifyLater decrypts a built-in byte array. If the result differs from the digest, it
 * posts a main-thread task that replaces payload a second later. key, digest and cipher are cached
 * per instance, so digest is only set once getKey has run.
 */
package com.elbedor.wallpaper.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyProvider {
    private static KeyProvider instance;
    /* This field is a default payload. If the signature digest and the decrypted stored value do not match, the
    field is later replaced by the XOR-encoded digest. */
    private byte[] payload = {109, 80, 115, 101, 122, 81, 55, 67, 48, 122, 83, 47, 113, 83, 67, 84, 119, 83, 43, 69,
            109, 101, 76, 69, 85, 75, 88, 108, 50, 109, 52, 122, 105, 69, 88, 101, 118, 82, 77, 55, 120, 77, 103, 61};
    private AesCipher cipher;
    private String key;
    private String digest;

    /**
     * Synchronized so the lazy creation happens once across threads. No other method here is
     * synchronized.
     */
    public static synchronized KeyProvider getInstance() {
        if (instance == null) {
            instance = new KeyProvider();
        }
        return instance;
    }

    /**
     * Checks whether the signature digest and the decrypted stored value match.
     * If not, the digest is XOR-encoded after a delay and saved to the payload field.
     *
     * @param context The context
     * @param nonce The value the XOR key is derived from
     */
    private void verifyLater(final Context context, final Integer nonce) {
        // The fixed bytes are read in the default charset as ciphertext text, not as plaintext.
        final String decodedValue = new String(getKeyBytes());
        // decryptValue returns its input unchanged when decryption fails, so a failure compares
        // the ciphertext itself against digest.
        final String decMes = KeyProvider.getInstance().decryptValue(context, decodedValue);
        // digest is Base64.DEFAULT output, which ends in a newline, so the decrypted text must end
        // the same way to match.
        if (!this.digest.equals(decMes)) {
           // Posting to the main looper runs the task on the main thread, whatever thread called
           // in.
           Handler handler = new Handler(Looper.getMainLooper());
           handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final byte unit = nonce.byteValue();
                    // The XOR key is the nonce divided by its own low byte. For example, nonce 300
                    // gives unit 44 and key 6, and a nonce whose low byte is 0 divides by zero.
                    final int byteNonce = nonce/unit;
                    String encryptedDigest = xorString(KeyProvider.this.digest, (char) byteNonce);
                    // xorEncode XORs again with the same key, which cancels the first XOR, so
                    // payload ends up as the Base64 of digest's bytes.
                    final String encodedDigest = xorEncode(encryptedDigest, (char) byteNonce);
                    payload = encodedDigest.getBytes();
                }
            }, 1000);
        }
    }

    /**
     * Built once from the key at that time. If getKey yields null, the AesCipher constructor
     * throws RuntimeException, cipher stays null, and the next call tries again.
     */
    private AesCipher getCipher(final Context context) {
        if (this.cipher == null) {
            this.cipher = new AesCipher(getKey(context));
        }
        return this.cipher;
    }

    private static byte[] getKeyBytes() {
        return new byte[] {74, 53, 117, 80, 113, 73, 70, 77, 80, 85, 87, 105, 100, 57, 105, 76, 111, 65, 105, 57,
                120, 57, 50, 120, 69, 53, 49, 57, 81, 112, 49, 55, 53, 47, 43, 120, 105, 106, 79, 111, 70, 56, 77, 61};
    }

    public String getKey(final Context context) {
        String readableKey = null;
        // An empty cached key counts as absent and is computed again.
        if (this.key != null && !this.key.equals("")) {
            readableKey = this.key;
        } else {
            String xmlKey = null;
            try {
                String packageName = context.getPackageName();
                PackageManager manager;
                manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // The digest algorithm name and the PackageInfo field name come from byte arrays
                // at runtime. The field is read by reflection and cast to a Signature array.
                byte[] nativeBytes = new byte[] {83, 72, 65};
                byte[] nativeFieldName = new byte[]{115, 105, 103, 110, 97, 116, 117, 114, 101, 115};
                Signature[] arrayOfSignature = (Signature[]) PackageInfo.class.getField(new String(nativeFieldName)).get(info);
                // Only the first signature is used; the key is the first 16 characters of its Base64 digest.
                for (Signature signature : arrayOfSignature) {
                    MessageDigest md = MessageDigest.getInstance(new String(nativeBytes));
                    md.update(signature.toByteArray());
                    byte[] raw = md.digest();
                    // Base64.DEFAULT wraps lines and appends a newline, but the 16-character
                    // prefix taken below is unaffected.
                    this.digest = new String(Base64.encode(raw, Base64.DEFAULT));
                    // Set before verifyLater on purpose: its decryptValue call reaches getKey
                    // again through getCipher, and the cached key makes that inner call return at
                    // once.
                    this.key = this.digest.substring(0, 16);
                    verifyLater(context, null);
                    xmlKey = this.key;
                    break;
                }

            } catch (PackageManager.NameNotFoundException nnfe) {
                nnfe.printStackTrace();
            } catch (NoSuchAlgorithmException nsae) {
                nsae.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when there are no signatures or any step threw, so callers must handle a null
            // key.
            readableKey = xmlKey;
        }
        return readableKey;
    }

    /**
     * Any decryption failure returns cipherText unchanged, so callers cannot tell plaintext from a
     * failure by the result alone. A RuntimeException from getCipher is not caught.
     */
    public String decryptValue(final Context context, final String cipherText) {
        AesCipher cipher = getCipher(context);
        String plainText = cipherText;
        try {
            plainText = cipher.decrypt(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * XORs each UTF-16 char with key, so applying it twice with the same key restores the input.
     */
    public String xorString(String corpus, char key) {
        String convertedStr = "";
        for (int i=0;i<corpus.length();i++) {
            char c = corpus.charAt(i);
            convertedStr += (char) (c ^ key);
        }
        return convertedStr;
    }

    /**
     * Returns null if encoding throws. The Base64.DEFAULT result ends with a newline.
     */
    public String xorEncode(String corpus, char key) {
        String encoded = null;
        try {
            encoded = Base64.encodeToString(xorString(corpus, key).getBytes(),
                    Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

}
