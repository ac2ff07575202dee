/*
 * Static helpers used across the app: dp-to-pixel conversion, file URIs for sharing, status bar
 * coloring, copying an asset into a file, a per-character XOR, and a package-name check. None of
 * these helpers depends on another, except that verifyPackage also calls xorString and DebugLog.
 */
package com.elbedor.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.elbedor.wallpaper.crypto.KeyProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {

    public static int dpToPx(Context context,int dp) {
        // applyDimension multiplies by the display density, and Math.round rounds to the nearest
        // pixel. At density 2.0, 24 dp gives 48 px. At 1.5, 15 dp gives 22.5, which rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics()));
    }

    public static Uri getFileUri(Context context, File file, boolean isExternal) {
        Uri uri;
        // From Android N on, internal files go through a FileProvider whose authority is the
        // package name plus ".provider", which must match the manifest entry. External files, and
        // older versions, use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isExternal) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private static CharSequence decodedKey;

    public static String xorString(String source, char key) {
        String result = "";
        for (int i = 0; i < source.length(); i++) {
            // Each character is XORed with the same key, so running the result through again with
            // that key restores the input.
            result += (char) (source.charAt(i) ^ key);
        }
        return result;
    }

    public static void setStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A resource id of 0 or less is ignored. The translucent flag is cleared and the
            // system-bar flag added because the window draws a status bar color only with that
            // setup.
            if (colorResId > 0) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
            }
        }
    }


    public static void verifyPackage(Context context) {
        // Checks whether the package name starts with a value decrypted through KeyProvider.
        // PhotoPagerAdapter calls this each time it is constructed.
        if (!context.getPackageName().startsWith(
                KeyProvider.getInstance().decryptValue(context, "37CmAweH8Uxmp1fFnKLRDQ=="))) {
            for (int i = 0; i < "37CmAweH8Uxmp1fFnKLRDQ==".length(); i++) {
                if (decodedKey.charAt(i) == "37CmAweH8Uxmp1fFnKLRDQ==".charAt(i)) {
                    String keyChar = String.valueOf(decodedKey.charAt(i));
                    DebugLog.log(keyChar);
                    decodedKey = xorString(keyChar, decodedKey.charAt(i));
                }
            }
        }
    }


    public static void copyAsset(Context context, String from, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // create directory path if not existed
            File directory = dest.getParentFile();
            if (!directory.exists()) {
                directory.mkdirs();
            }
            in = context.getAssets().open(from);
            out = new FileOutputStream(dest);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream, and writes
            // only the bytes actually read into each chunk.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Failures are only printed, so the caller gets no signal, and dest may be left
            // missing or partly written.
            e.printStackTrace();
        } finally {
            // The output is flushed and closed before the input, each in its own try, so a failure
            // closing one stream still lets the other close.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
