package cn.tellazo.yylb.utils;

import java.util.regex.Pattern;

public class FormatVerify {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * True for an e-mail address such as name@host.com.
     */
    public static boolean CheckEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
