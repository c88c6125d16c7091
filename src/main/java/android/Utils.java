/*
 * Joins with exactly one slash: "h//" and "//p" give "h/p".
 */
package android;

public class Utils {
    public static String joinUrl(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
