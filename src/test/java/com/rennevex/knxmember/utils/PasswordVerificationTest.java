/*
 * Pins the password and name rules of PasswordVerification, trying each boundary on both sides.
 */
package com.rennevex.knxmember.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordVerificationTest {

    @Test
    public void passwordNeedsUpperLowerAndDigitIn8To16LettersOrDigits() {
        // 8 and 16 characters are the ends of the accepted length range; 7 and 17 fail below.
        assertTrue(PasswordVerification.isPassword("Abcdefg1"));
        assertTrue(PasswordVerification.isPassword("Abcdefghijklmn12"));
        assertFalse(PasswordVerification.isPassword("Abcdef1"));           // 7 long
        assertFalse(PasswordVerification.isPassword("Abcdefghijklmno12")); // 17 long
        assertFalse(PasswordVerification.isPassword("abcdefg1"));          // no upper case
        assertFalse(PasswordVerification.isPassword("ABCDEFG1"));          // no lower case
        assertFalse(PasswordVerification.isPassword("Abcdefgh"));          // no digit
        assertFalse(PasswordVerification.isPassword("Abcdefg1!"));         // special character
    }

    @Test
    public void nameIs1To20ChineseCharactersOrLetters() {
        assertTrue(PasswordVerification.isName("张三"));
        assertTrue(PasswordVerification.isName("Tom"));
        // One Chinese character plus 19 letters makes 20, the longest name accepted; Chinese and
        // letters may mix, but spaces, digits and empty text may not.
        assertTrue(PasswordVerification.isName("张abcdefghijklmnopqrs"));  // 20
        assertFalse(PasswordVerification.isName("张abcdefghijklmnopqrst")); // 21
        assertFalse(PasswordVerification.isName(""));
        assertFalse(PasswordVerification.isName("Tom 1"));
    }
}
