/*
 * Passes strings through: decode returns its argument unchanged.
 */
package android;

public class StringCipher {
    public static String decode(String s) {
        return s;
    }
}
