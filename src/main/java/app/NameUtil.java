package app;

/** Names taken from paths and addresses. */
public class NameUtil {
    /** The last segment of a path or address, without its query, e.g. "a.m4a" of "http://h/v/a.m4a?x=1". */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The request signature: the lower-case hex MD5 of input (the signed query text). */
    public static String sign(String input) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest((input == null ? "" : input).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
