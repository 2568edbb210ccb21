/*
 * Static helpers for styled text, with no state of their own. One applies a TextStyle as spans
 * over a range of a SpannableStringBuilder. Two tidy whitespace: one in a plain string, one at the
 * end of a builder. The last resolves a parent style plus style ids from a global map into a
 * single style.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import java.util.Map;

/**
 * Helpers for applying text styles as spans.
 */
public final class SpanUtils {

    private SpanUtils() {}

    /**
     * Each style feature that is set adds its own span over [start, end); SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge from taking on the style.
     */
    public static void applySpans(SpannableStringBuilder builder, int start, int end, TextStyle style) {
        // -1 means no style value is set.
        if (style.getStyle() != -1) {
            builder.setSpan(new StyleSpan(style.getStyle()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.isStrikethrough()) {
            builder.setSpan(new StrikethroughSpan(), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.isUnderline()) {
            builder.setSpan(new UnderlineSpan(), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.hasFontColor()) {
            builder.setSpan(new ForegroundColorSpan(style.getFontColor()), start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.hasBackgroundColor()) {
            builder.setSpan(new BackgroundColorSpan(style.getBackgroundColor()), start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.getFontFamily() != null) {
            builder.setSpan(new TypefaceSpan(style.getFontFamily()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.getTextAlign() != null) {
            builder.setSpan(new AlignmentSpan.Standard(style.getTextAlign()), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Font size unit: 1 absolute (dip), 2 relative, 3 percent.
        switch (style.getFontSizeUnit()) {
            // Absolute size in dip (the true flag); the float is truncated, so 12.7 gives 12.
            case 1:
                builder.setSpan(new AbsoluteSizeSpan((int) style.getFontSize(), true),
                        start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                builder.setSpan(new RelativeSizeSpan(style.getFontSize()), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                // Percent becomes a multiplier: 150 gives 1.5. Unit values other than 1, 2 or 3
                // add no size span.
                builder.setSpan(new RelativeSizeSpan(style.getFontSize() / 100f), start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
    }

    /**
     * Step order matters. Turning CRLF into \n first lets the next pattern strip spaces around
     * every break, and then breaks become spaces. Example: "a \r\n b" gives "a \n b", then "a\nb",
     * then "a b". The last step folds runs of space, tab, vertical tab, form feed or CR into one
     * space, so "a\t\tb" gives "a b".
     */
    public static String normalizeWhitespace(String text) {
        text = text.replaceAll("\r\n", "\n");
        text = text.replaceAll(" *\n *", "\n");
        text = text.replaceAll("\n", " ");
        text = text.replaceAll("[ \t\\x0B\f\r]+", " ");
        return text;
    }

    public static void ensureTrailingNewline(SpannableStringBuilder style) {
        // Walks back past trailing spaces and appends \n only if the last other char is not
        // already \n. An empty or all-space builder is left as is, and the trailing spaces stay
        // before the new \n.
        int length = style.length() - 1;
        while (length >= 0 && style.charAt(length) == ' ') {
            length--;
        }
        if (length >= 0 && style.charAt(length) != '\n') {
            style.append('\n');
        }
    }

    /**
     * Without a parent, no ids gives null, and an empty id array also falls through to return
     * null. With a parent but no ids, the parent comes back as is.
     */
    public static TextStyle mergeStyles(TextStyle parentStyle,
                                                            String[] descendantStyleIds, Map<String, TextStyle> globalStyles) {
        // Short circuit if we don't have to do any merging.
        if (parentStyle == null && descendantStyleIds == null) {
            return null;
        } else if (parentStyle == null && descendantStyleIds.length == 1) {
            // Returns the map's own entry, not a copy.
            return globalStyles.get(descendantStyleIds[0]);
        } else if (parentStyle == null && descendantStyleIds.length > 1) {
            // Several ids with no parent are chained in array order into a fresh TextStyle.
            TextStyle chainedStyle = new TextStyle();
            for (String id : descendantStyleIds) {
                chainedStyle.chain(globalStyles.get(id));
            }
            return chainedStyle;
        } else if (parentStyle != null && descendantStyleIds != null && descendantStyleIds.length == 1) {
            // Returns whatever chain returns, while the multi-id loop below ignores chain's result
            // and returns parentStyle.
            return parentStyle.chain(globalStyles.get(descendantStyleIds[0]));
        } else if (parentStyle != null && descendantStyleIds != null && descendantStyleIds.length > 1) {
            for (String id : descendantStyleIds) {
                parentStyle.chain(globalStyles.get(id));
            }
        }
        return parentStyle;
    }

}
