package cn.tellazo.yylb.utils;

/**
 * Checks text from the server and from input fields before use.
 */
public class StringCheck {

    /**
     * False for null, empty and blank text.
     */
    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
