package com.evlanex.njhealthy.utils;

import java.util.regex.Pattern;

/**
 * The password rule of the app: 6 to 20 letters and digits, with at least one of each.
 */
public class PasswordUtil {
    private static final Pattern RULE = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");

    public static boolean isValidPwd(String pwd) {
        return pwd != null && RULE.matcher(pwd).matches();
    }
}
