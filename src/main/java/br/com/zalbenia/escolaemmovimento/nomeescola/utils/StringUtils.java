/*
 * Returns true for null and for a zero-length string; a string of only spaces counts as having
 * content.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils;

public final class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
