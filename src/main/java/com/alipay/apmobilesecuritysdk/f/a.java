/*
 * Keeps small string values encrypted under CryptoHelper.getKey() in one of two places: a
 * SecureStore entry addressed by a Context, store name and key, or a JSON object per property name
 * whose fields hold encrypted values. Readers decrypt on the way out and writers encrypt on the
 * way in. Every method returns null or does nothing on a blank name or blank key, and the
 * Context-based pair also on a null context. Both read methods and the SecureStore writer swallow
 * any Throwable, and the property writer does so once both names are non-blank. The two
 * property-based methods lock on the class, so one call's read-modify-write of a property's JSON
 * object cannot interleave with another call of either method.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import thirdparty.security.mobile.module.core.common.StringUtils;
import thirdparty.security.mobile.module.core.common.crypto.CryptoHelper;
import thirdparty.security.mobile.module.core.storage.PropertyStore;
import thirdparty.security.mobile.module.core.storage.SecureStore;
import thirdparty.security.mobile.module.core.storage.StorageState;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    /**
     * Returns the decrypted SecureStore value. It returns null when the context is null, either
     * name is blank, nothing non-blank is stored (the lookup defaults to an empty string), or
     * decryption throws.
     */
    public static String a(Context context, String storeName, String key) {
        String result = null;
        try {
            if (context != null) {
                if (!StringUtils.isBlank(storeName)) {
                    if (!StringUtils.isBlank(key)) {
                        String stored = SecureStore.get(context, storeName, key, "");
                        if (!StringUtils.isBlank(stored)) {
                            result = CryptoHelper.decrypt(CryptoHelper.getKey(), stored);
                        }
                        return result;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Looks up the property's JSON text, reads the field named key and decrypts it. A missing
     * field makes getString throw, and the catch turns that into null; unparsable JSON does the
     * same. A blank stored text or a blank field value also gives null.
     */
    public static String a(String propertyName, String key) {
        String decrypt;
        synchronized (a.class) {
            try {
                if (!StringUtils.isBlank(propertyName) && !StringUtils.isBlank(key)) {
                    JSONObject jsonObject;
                    String stored = PropertyStore.get(propertyName);
                    if (StringUtils.isBlank(stored)) {
                        decrypt = null;
                    } else {
                        jsonObject = new JSONObject(stored);
                        String string = jsonObject.getString(key);
                        if (!StringUtils.isBlank(string)) {
                            decrypt = CryptoHelper.decrypt(CryptoHelper.getKey(), string);
                        } else {
                            return null;
                        }
                    }
                    return decrypt;
                }
            } catch (Throwable t) {
            }
            return null;
        }
    }

    /**
     * Encrypts value and hands a one-entry map to SecureStore under storeName. The method has no
     * result, so a failure anywhere, including in encryption, goes unseen by the caller.
     */
    public static void a(Context context, String storeName, String key, String value) {
        try {
            if (!StringUtils.isBlank(storeName)) {
                if (!StringUtils.isBlank(key)) {
                    if (context != null) {
                        value = CryptoHelper.encrypt(CryptoHelper.getKey(), value);
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put(key, value);
                        SecureStore.put(context, storeName, hashMap);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Adds or replaces one encrypted field in the property's JSON object and keeps the other
     * fields already stored under that property name.
     */
    public static void a(String propertyName, String key, String value) {
        synchronized (a.class) {
            if (!StringUtils.isBlank(propertyName)) {
                if (!StringUtils.isBlank(key)) {
                    try {
                        String stored = PropertyStore.get(propertyName);
                        JSONObject jsonObject = new JSONObject();
                        // Stored text that does not parse is swapped for an empty object, so one
                        // bad value cannot block later writes, but its other fields are lost.
                        if (StringUtils.isNotBlank(stored)) {
                            try {
                                jsonObject = new JSONObject(stored);
                            } catch (Exception e) {
                                jsonObject = new JSONObject();
                            }
                        }
                        // The encrypted entry is stored in the system property that the reader
                        // above reads; the external copy of the config is removed afterwards.
                        jsonObject.put(key, CryptoHelper.encrypt(CryptoHelper.getKey(), value));
                        String json = jsonObject.toString();
                        // setProperty can throw SecurityException. The inner catch keeps that
                        // from skipping the file removal below.
                        try {
                            System.setProperty(propertyName, json);
                        } catch (Throwable t) {
                        }
                        // Without available external storage no file is touched, and any error
                        // during removal is ignored.
                        if (StorageState.isExternalStorageAvailable()) {
                            String path = ".SystemConfig" + File.separator + propertyName;
                            try {
                                if (StorageState.isExternalStorageAvailable()) {
                                    File file = new File(Environment.getExternalStorageDirectory(), path);
                                    if (file.exists() && file.isFile()) {
                                        file.delete();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }
}
