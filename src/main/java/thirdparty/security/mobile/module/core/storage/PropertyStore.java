package thirdparty.security.mobile.module.core.storage;

/**
 * Reads a system property of this process; null when it is not set.
 */
public class PropertyStore {

    public static String get(String name) {
        return System.getProperty(name);
    }
}
