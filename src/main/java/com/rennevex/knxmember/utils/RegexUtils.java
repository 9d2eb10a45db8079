package com.rennevex.knxmember.utils;

/**
 * Format checks of the profile forms.
 */
public class RegexUtils {

    /**
     * An 18-character resident ID number: 6-digit area code not starting with 0, a birth date
     * yyyyMMdd from 1800 to 2099, a 3-digit sequence and a final digit or X.
     */
    public static boolean isIDCard18(String id) {
        return id != null && id.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]");
    }

    /**
     * name@domain.tld: word characters, with single '-', '+' or '.' between parts of the name and
     * '-' or '.' between parts of the domain.
     */
    public static boolean isEmail(String email) {
        return email != null && email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }
}
