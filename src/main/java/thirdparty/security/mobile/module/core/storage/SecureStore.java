package thirdparty.security.mobile.module.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Key-value store in the app's private storage: one private SharedPreferences file per store name.
 */
public class SecureStore {

    public static String get(Context context, String storeName, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Writes every entry of values into the named store; other entries stay.
     */
    public static void put(Context context, String storeName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
