package thirdparty.security.mobile.module.core.storage;

import android.os.Environment;

/**
 * Whether external storage is mounted for reading and writing.
 */
public class StorageState {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
