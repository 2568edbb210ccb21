/*
 * Tests whether a string holds only ASCII letters and digits; an empty string passes.
 */
package com.controller.keyboard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumericChecker {

    private static Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

    public static boolean isAlphanumeric(String str) {
        Matcher matcher = pattern.matcher(str);
        return !matcher.find();
    }
}
