/*
 * Keeps process-wide direct-link state in static fields. initDirect parses a token of the form
 * address[:port]. When the address part passes AddressUtils.isIpAddress, it turns direct mode on
 * with that address and port. Otherwise it clears both and turns direct mode off.
 */
package unnamed;

public class DirectLinkHelper {
    private static boolean isDirect = false;
    public static String directIp;
    public static int directPort;
    public static String directToken;

    public static void initDirect(final String directToken, final String userToken, final String password) {
        final String[] split = parseToken(directToken);
        // A null address means the token had no valid IP part, so earlier direct settings are
        // wiped and the port becomes -1.
        if (split[0] != null) {
            DirectLinkHelper.isDirect = true;
            DirectLinkHelper.directIp = split[0];
            final int int1 = NumberParser.parseInt(split[1]);
            int directPort;
            // -1 marks that no usable port was given; only positive values are kept.
            if (int1 > 0) {
                directPort = int1;
            }
            else {
                directPort = -1;
            }
            DirectLinkHelper.directPort = directPort;
        }
        else {
            DirectLinkHelper.isDirect = false;
            DirectLinkHelper.directIp = null;
            DirectLinkHelper.directPort = -1;
        }
        Logger3.d(3, "initDirect", "token:" + directToken + ", isDirect: " + isDirectLink() + ", ip: " + DirectLinkHelper.directIp);
    }

    public static boolean isDirectLink() {
        return DirectLinkHelper.isDirect;
    }

    // Splits "address[:port]" into the address and a positive port, if present.
    private static String[] parseToken(final String s) {
        final String[] split = new String[2];
        final String[] split2 = s.split(":");
        if (AddressUtils.isIpAddress(split2[0])) {
            split[0] = split2[0];
            // Anything after a second ':' is ignored, and a port of 0 or below leaves split[1]
            // null.
            if (split2.length > 1) {
                final int int1 = NumberParser.parseInt(split2[1]);
                if (int1 > 0) {
                    split[1] = String.valueOf(int1);
                }
            }
        }
        Logger3.d(3, "DirectLink", "parse token: " + s + "###" + split[0] + "###" + split[1]);
        return split;
    }
}
