/*
 * HEADERS-style frame built on n92 that also implements za2. The d, a and p overrides delegate to
 * the superclass and return this, so chained calls keep the za2 type. toString prints the last
 * flag, the stream id and the headers on separate lines.
 */
package unnamed;

public class Http2HeadersFrame extends n92
        implements za2 {
    public Http2HeadersFrame(final int n) {
        super(n);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(lh2.l(this)).append("(last: ").append(this.D()).append(')');
        final String a = lh2.a;
        sb.append(a);
        sb.append("--> Stream-ID = ").append(this.e()).append(a);
        sb.append("--> Headers:");
        sb.append(a);
        this.Q(sb);
        // Cuts the final separator-length characters; when Q writes nothing, this removes the
        // separator appended after "--> Headers:".
        sb.setLength(sb.length() - a.length());
        return sb.toString();
    }

    @Override
    public za2 d() {
        super.d();
        return this;
    }

    @Override
    public za2 a(final int n) {
        super.a(n);
        return this;
    }

    @Override
    public za2 p(final boolean b) {
        super.p(b);
        return this;
    }
}
