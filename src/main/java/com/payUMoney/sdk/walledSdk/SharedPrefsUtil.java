/*
 * Static helpers that read and write string and boolean values in the app-private "PayUMoney"
 * preferences file. Reads return null or false when the context is null or the key is absent.
 * Writes, removals and clearing return the success flag of a synchronous commit(). Writes and
 * removals return false without touching the file when the key is empty.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsUtil {

    /**
     * Returns null when the context is null or the key has no stored value, so callers must handle
     * null.
     */
    public static String getString(Context context, String key) {
        String value = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("PayUMoney", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                value = sharedPreferences.getString(key, null);
            }

        }
        return value;
    }

    /**
     * Removes every key in the file; the result comes from commit() and is false when the context
     * is null.
     */
    public static boolean clearPrefs(Context context) {
        boolean commited = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("PayUMoney", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();
                commited = editor.commit();
            }
        }
        return commited;
    }

    /**
     * Needs a non-null context, because getSharedPreferences is called before the null check. An
     * empty key writes nothing and returns false. Passing a null value removes the key, which is
     * how clearSession drops the access token.
     */
    public static boolean putString(Context context, String key, String value) {
        boolean commited = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("PayUMoney", Context.MODE_PRIVATE);
        if (context != null && sharedPreferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            commited = editor.commit();
        }
        return commited;
    }

    /**
     * Same non-null context requirement and empty-key rule as putString; the stored value can be
     * read back with getBoolean.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        boolean commited = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("PayUMoney", Context.MODE_PRIVATE);
        if (context != null && sharedPreferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            commited = editor.commit();
        }
        return commited;
    }

    /**
     * Returns false for a null context, for an absent key and for a stored false, so these three
     * cases cannot be told apart.
     */
    public static boolean getBoolean(Context context, String key) {
        boolean encryptionSupported = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("PayUMoney",
                    Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                encryptionSupported = sharedPreferences.getBoolean(key, false);
            }
        }
        return encryptionSupported;
    }


    /**
     * Same context requirement and empty-key rule as putString; the returned flag comes from the
     * commit() call.
     */
    public static boolean removeKey(Context context, String key) {
        boolean commited = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("PayUMoney", Context.MODE_PRIVATE);
        if (context != null && sharedPreferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();
            commited = editor.commit();
        }
        return commited;
    }


}
