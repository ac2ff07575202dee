/*
 * Supplies configuration values by decrypting fixed encoded strings through KeyProvider on every
 * call, with no caching. The default value is simply the primary one.
 */
package com.elbedor.wallpaper.util;

import android.content.Context;
import com.elbedor.wallpaper.crypto.KeyProvider;

public class ConfigStrings {

    public static String getPrimaryKey(Context context) {
        return KeyProvider.getInstance().decryptValue(context, "PdJmPndy9DLBp4X4jy1ic8cAIihtyTsInP7xDtaugpsVqjADyFbkDDXtiMoZblvZ");
    }

    public static String getSecondaryKey(Context context) {
        return KeyProvider.getInstance().decryptValue(context, "PdJmPndy9DLBp4X4jy1ic25SZ8FNZjiy62IxmIzZG5yUXIlZeUEfGVWT9m3s02OG");
    }

    public static String getDefaultKey(Context context) {
        return getPrimaryKey(context);
    }
}
