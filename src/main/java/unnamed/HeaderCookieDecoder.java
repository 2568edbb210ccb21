/*
 * Parses one cookie header value into a Cookie. decode splits the text into name or name=value
 * segments at ';', stopping at a ',' found where a new segment would start. The first segment goes
 * to the inherited initCookie, which can reject the whole header; later segments go to
 * CookieParser.parseAttribute, which picks known attributes by name length and then a
 * case-insensitive name check. build copies the collected attributes into the builder, with
 * Max-Age taking precedence over Expires.
 */
package unnamed;

import io.netty.handler.codec.http.HttpHeaderDateFormat;

import java.text.ParsePosition;
import java.util.Date;

public final class HeaderCookieDecoder extends CookieDecoderBase {

    /**
     * Shared instances differing only in the flag passed to the base class.
     */
    public static final HeaderCookieDecoder STRICT = new HeaderCookieDecoder(true);
    public static final HeaderCookieDecoder LENIENT = new HeaderCookieDecoder(false);

    private HeaderCookieDecoder(boolean strict) {
        super(strict);
    }

    /**
     * Returns null for an empty header, a header of only separators, or a first pair that
     * initCookie rejects.
     */
    public Cookie decode(String header) {
        final int headerLen = Checks.checkNotNull(header, "header").length();

        if (headerLen == 0) {
            return null;
        }

        CookieParser priv = null;

        int i = 0;
        while (i != headerLen) {
            char c = header.charAt(i);
            // Only a comma at the start of a segment ends parsing; a comma inside a value is kept
            // unless it is the value's last character.
            if (c == ',') {
                // only the first cookie of the header is parsed
                break;
            }
            if (c == '\t' || c == '\n' || c == 0x0b || c == '\f' ||
                    c == '\r' || c == ' ' || c == ';') {
                i++;
                continue;
            }

            int nameBegin = i;
            int nameEnd = i;
            int valueBegin = -1;
            int valueEnd = -1;
            int next;

            // Scans the name up to the first ';' or '=' or the end; only the first '=' splits, so
            // later '=' characters stay in the value.
            while (true) {
                char curChar = header.charAt(nameEnd);
                if (curChar == ';') {
                    // NAME; (no value till ';')
                    next = nameEnd;
                    break;
                }
                if (curChar == '=') {
                    // NAME=VALUE
                    valueBegin = nameEnd + 1;
                    // For "a=" both value bounds become 0, which sliceOrNull turns into null.
                    if (valueBegin == headerLen) {
                        // NAME= (empty value, i.e. nothing after '=')
                        next = valueBegin;
                        valueBegin = 0;
                        valueEnd = 0;
                        break;
                    }
                    // the value runs to the next ';' or to the end of the header
                    next = header.indexOf(';', valueBegin);
                    // indexOf returns -1 when no ';' follows, so the value runs to the end; for
                    // "a=b; Path=/x" the first value spans 2 to 3 and next is 3.
                    if (next <= 0) {
                        next = headerLen;
                    }
                    valueEnd = next;
                    break;
                }
                // A name with no '=' keeps valueBegin at -1, so sliceOrNull later yields null for
                // it.
                if (++nameEnd == headerLen) {
                    // NAME (no value till the end of string)
                    next = headerLen;
                    break;
                }
            }

            // For "a=b," the value shrinks to "b".
            if (valueEnd > 0 && header.charAt(valueEnd - 1) == ',') {
                // old multiple cookies separator, skipping it
                valueEnd--;
            }

            if (priv == null) {
                CookieBuilder cookie = initCookie(header, nameBegin, nameEnd, valueBegin, valueEnd);
                if (cookie == null) {
                    return null;
                }

                priv = new CookieParser(cookie, header);
            } else {
                priv.parseAttribute(nameBegin, nameEnd, valueBegin, valueEnd);
            }
            // Parsing resumes at the ';' or end that closed this segment; the ';' is then skipped
            // at the top of the loop.
            i = next;
        }

        return priv != null ? priv.build() : null;
    }

    /**
     * Collects attribute values for one cookie as offsets into header or parsed fields until
     * build. Unrecognized attributes are ignored; a repeated attribute replaces the earlier value,
     * while Secure and HTTPOnly stay set once seen.
     */
    public static class CookieParser {
        private final String header;
        private final CookieBuilder cookieBuilder;

        /**
         * Long.MIN_VALUE means no usable Max-Age has been seen.
         */
        private long maxAge = Long.MIN_VALUE;
        private String domain;
        private String path;
        /**
         * Both default to 0, and sliceOrNull(0, 0) is null, so no Expires is read unless one was
         * recorded.
         */
        private int expiresStart;
        private int expiresEnd;
        private boolean secure;
        private boolean httpOnly;

        public CookieParser(CookieBuilder cookieBuilder, String header) {
            this.cookieBuilder = cookieBuilder;
            this.header = header;
        }

        private String sliceOrNull(int begin, int end) {
            // -1 marks a missing value and equal bounds an empty one; both give null.
            return begin == -1 || begin == end? null : header.substring(begin, end);
        }

        /**
         * Returns maxAge if set; otherwise converts the Expires date into seconds from now,
         * rounding any partial second up by adding one. Example: 2500 ms gives 2 + 1 = 3; -2500 ms
         * gives -2 + 1 = -1, as Java's remainder keeps the sign. An absent or unparseable date
         * gives Long.MIN_VALUE.
         */
        private long parseExpires() {
            if (maxAge != Long.MIN_VALUE) {
                return maxAge;
            }

            String expiresString = sliceOrNull(expiresStart, expiresEnd);
            if (expiresString != null) {
                Date expiresDate = HttpHeaderDateFormat.get().parse(expiresString, new ParsePosition(0));
                if (expiresDate != null) {
                    long maxAgeMillis = (expiresDate.getTime() - System.currentTimeMillis());
                    return maxAgeMillis / 1000 + (maxAgeMillis % 1000 != 0? 1 : 0);
                }
            }

            return Long.MIN_VALUE;
        }

        private void parsePath(int nameBegin, int valueBegin, int valueEnd) {
            if (header.regionMatches(true, nameBegin, "Path", 0, 4)) {
                this.path = sliceOrNull(valueBegin, valueEnd);
            }
        }

        private void parseDomainOrSecure(int nameBegin, int valueBegin, int valueEnd) {
            // Both checks compare only the first five characters ignoring case; parseAttribute has
            // already ensured the name is six long.
            if (header.regionMatches(true, nameBegin, "Domain", 0, 5)) {
                this.domain = sliceOrNull(valueBegin, valueEnd);
            } else if (header.regionMatches(true, nameBegin, "Secure", 0, 5)) {
                this.secure = true;
            }
        }

        private void parseExpiresOrMaxAge(int nameBegin, int valueBegin, int valueEnd) {
            if (header.regionMatches(true, nameBegin, "Expires", 0, 7)) {
                this.expiresStart = valueBegin;
                this.expiresEnd = valueEnd;
            } else if (header.regionMatches(true, nameBegin, "Max-Age", 0, 7)) {
                parseMaxAge(sliceOrNull(valueBegin, valueEnd));
            }
        }

        private void parseHttpOnly(int nameBegin, int valueBegin, int valueEnd) {
            if (header.regionMatches(true, nameBegin, "HTTPOnly", 0, 8)) {
                this.httpOnly = true;
            }
        }

        /**
         * Negative values clamp to 0, e.g. "-5" gives 0. Long.valueOf throws NumberFormatException
         * on null or non-numeric text, so a bad value leaves maxAge as it was.
         */
        private void parseMaxAge(String maxAgeString) {
            try {
                maxAge = Math.max(Long.valueOf(maxAgeString), 0L);
            } catch (NumberFormatException ignored) {
                // ignore failure to parse maxAge value
            }
        }

        public void parseAttribute(int nameBegin, int nameEnd, int valueBegin, int valueEnd) {
            // Dispatching on name length narrows each segment to at most two name comparisons: 4
            // Path, 6 Domain or Secure, 7 Expires or Max-Age, 8 HTTPOnly.
            switch (nameEnd - nameBegin) {
                case 4:
                    parsePath(nameBegin, valueBegin, valueEnd);
                    break;
                case 6:
                    parseDomainOrSecure(nameBegin, valueBegin, valueEnd);
                    break;
                case 7:
                    parseExpiresOrMaxAge(nameBegin, valueBegin, valueEnd);
                    break;
                case 8:
                    parseHttpOnly(nameBegin, valueBegin, valueEnd);
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns the builder itself as the Cookie after applying the collected attributes.
         */
        public Cookie build() {
            cookieBuilder.setDomain(domain);
            cookieBuilder.setPath(path);
            cookieBuilder.setMaxAge(parseExpires());
            cookieBuilder.setSecure(secure);
            cookieBuilder.setHttpOnly(httpOnly);
            return cookieBuilder;
        }
    }

}
