package com.elnovel.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.regex.Pattern;

/**
 * Contains utility methods for interacting with text content.
 */
public class StringUtil {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Medium style, in the default locale captured when the class is initialized.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);

    private static final String[] ARTICLES = new String[]{"A", "An", "The"};
    private static final String[] ARTICLE_PREFIXES = new String[ARTICLES.length];
    private static final String[] ARTICLE_SUFFIXES = new String[ARTICLES.length];

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    static {
        // Builds pairs such as "A " and ", A". Only whole-word articles followed by a space will
        // match.
        for (int i = 0; i < ARTICLES.length; i++) {
            ARTICLE_PREFIXES[i] = ARTICLES[i] + " ";
            ARTICLE_SUFFIXES[i] = ", " + ARTICLES[i];
        }
    }

    /**
     * Moves a leading article to the end, so "The Flash" becomes "Flash, The". Matching is
     * case-sensitive and stops at the first match. "Theater" is unchanged, and null returns null.
     */
    public static String moveArticleToEnd(String title) {
        String newTitle = title;
        if (newTitle != null) {
            for (int i = 0; i < ARTICLE_PREFIXES.length; i++) {
                if (newTitle.startsWith(ARTICLE_PREFIXES[i])) {
                    newTitle = newTitle.substring(ARTICLE_PREFIXES[i].length())
                                   + ARTICLE_SUFFIXES[i];
                    break;
                }
            }
        }

        return newTitle;
    }

    public static String formatDate(long timestamp) {
        return DATE_FORMAT.format(timestamp);
    }

    private static boolean isValidEmail(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * For logging PII, trims off the domain name of the email
     *
     * @param email
     * @return the email, less the domain name
     */
    public static String maskEmail(String email) {
        // Strings that fail EMAIL_PATTERN are returned unchanged. The pattern allows only one @,
        // so everything after it is replaced by "..." and the local part is kept.
        if(isValidEmail(email)) {
            try {
                int i = email.lastIndexOf("@");
                if (i != -1) {
                    email = email.substring(0, i) + "@...";
                }

            } catch (Exception e) {
                Logger.logInfoWithError("StringUtil", e.getMessage(), e);
            }
        }
        return email;
    }

    /**
     * Requires the final dot-label to have at least two letters.
     */
    private static Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");


    /**
     * Decodes a string from a UTF-8 byte array
     */
    public static String decodeUtf8(byte[] bytes) {
        return new String(bytes, UTF8);
    }

    /**
     * Compares string a with string b with validation for nulls
     * @return int in the range - | + if a is <=> b
     */
    public static int compareNullSafe(String a, String b) {
        // null sorts before any string, and two nulls compare equal.
        int i;
        if(a != null) {
            i = b == null ? 1 : a.compareTo(b);
        } else {
            i = b == null ? 0 : -1;
        }
        return i;
    }

    /**
     * Capitalizes the first letter of the provided string
     */
    public static String capitalize(String input) {
        // null and empty strings are returned as they are. Only the first character changes, using
        // title case.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        if (Character.isUpperCase(input.charAt(0))) {
            return input;
        } else {
            return new StringBuilder(input.length())
                    .append(Character.toTitleCase(input.charAt(0)))
                    .append(input.substring(1))
                    .toString();
        }
    }

    /** Compares numeric version strings as numbers, others with String.compareTo. */
    public static int compareVersions(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException ex) {
            return a.compareTo(b);
        }
    }
}
