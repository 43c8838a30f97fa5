package thirdparty.security.mobile.module.core.common;

/**
 * Blank checks for the security store: null, empty and whitespace-only text count as blank.
 */
public class StringUtils {

    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }
}
