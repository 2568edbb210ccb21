/*
 * Builds all six layouts once, in the constructor, and serves them by keyboard type. Each matcher
 * in the list recognizes one type and returns the stored layout for it; resolve tries them in list
 * order, takes the first non-null answer and returns a copy, so callers may edit the result
 * without changing the stored layouts.
 */
package com.controller.keyboard.engine;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutRegistry {

    /**
     * Written only in the constructor; the inner matcher classes read it through the enclosing
     * instance.
     */
    private final Map<String, KeyboardLayout> layoutsByName = new HashMap<>();
    private final List<LayoutMatcher> matchers = new ArrayList<>(7);

    public LayoutRegistry() {
        // Each string is one row and each char one key, e.g. the last row here yields back, 0,
        // space, symbol and OK.
        layoutsByName.put("layout.with.io", buildLayout(KeyboardType.KEY_BOARD_NUMBER, "123+-_", "456@!*", "789." + "\u2160",
                "\u21610\u2164\u2165" + "\u2162"));
        // The doubled backslash in the third row and the escaped quote in the fourth are single
        // keys, so those rows have eight keys and the first two have nine.
        layoutsByName.put("layout.symbol.io", buildLayout(KeyboardType.EY_BOARD_SYMBOL, ".@`~!$%^&", "*()-_=+{}", "[];\\|:'\u2160",
                "\"#,<>/?" + "\u2161"));

        // Three blank-key markers split each of the first three rows, e.g. row one gives Q W E R
        // T, three blanks, Y U I O P: 13 keys.
        layoutsByName.put("layout.capitalEN.io", buildLayout(KeyboardType.EY_BOARD_CAP_EN, "QWERT\u2169\u2169\u2169YUIOP", "\u2168ASDF\u2169\u2169\u2169GHJKL",
                "\u216aZXCV\u2169\u2169\u2169BNM" + "\u2160", "" + "\u2163" + "\u03c1!\u2164\u03c9\u03c6" + "\u2165\u2162"));
        layoutsByName.put("layout.letterEN.io", buildLayout(KeyboardType.EY_BOARD_LETTER_EN, "qwert\u2169\u2169\u2169yuiop", "\u2168asdf\u2169\u2169\u2169ghjkl",
                "\u216bzxcv\u2169\u2169\u2169bnm" + "\u2160", "" + "\u2163" + "\u03c1!\u2164\u03c9\u03c6" + "\u2165\u2162"));

        // The Chinese boards differ from the English ones only in the language key, which carries
        // FUNC_CN instead of FUNC_EN under the same caption.
        layoutsByName.put("layout.capitalCN.io", buildLayout(KeyboardType.EY_BOARD_CAP_CN, "QWERT\u2169\u2169\u2169YUIOP", "\u2168ASDF\u2169\u2169\u2169GHJKL",
                "\u216aZXCV\u2169\u2169\u2169BNM" + "\u2160", "" + "\u2163" + "\u03c4!\u2164\u03c9\u03c6" + "\u2165\u2162"));
        layoutsByName.put("layout.letterCN.io", buildLayout(KeyboardType.EY_BOARD_LETTER_CN, "qwert\u2169\u2169\u2169yuiop", "\u2168asdf\u2169\u2169\u2169ghjkl",
                "\u216bzxcv\u2169\u2169\u2169bnm" + "\u2160", "" + "\u2163" + "\u03c4!\u2164\u03c9\u03c6" + "\u2165\u2162"));

        matchers.add(new NumberMatcher());
        matchers.add(new SymbolMatcher());
        matchers.add(new CapitalCnMatcher());
        matchers.add(new CapitalEnMatcher());
        matchers.add(new LetterCnMatcher());
        matchers.add(new LetterEnMatcher());
    }

    private static KeyboardLayout buildLayout(final KeyboardType type, final String... rows) {
        final KeyboardLayout layout = new KeyboardLayout(rows.length);
        for (final String row : rows) {
            layout.add(KeyFactory.buildRow(type, row));
        }
        return layout;
    }

    @NonNull
    public KeyboardLayout resolve(@NonNull KeyboardQuery query) {
        // Starts empty, so an unmatched type still returns a non-null layout with no rows.
        KeyboardLayout selected = new KeyboardLayout();
        for (LayoutMatcher matcher : matchers) {
            final KeyboardLayout matched = matcher.match(query);
            if (matched != null) {
                selected = matched;
                break;
            }
        }
        // The copy gives fresh row lists but shares the KeyEntry objects, whose fields are final.
        return selected.copy();
    }

    public interface LayoutMatcher {
        KeyboardLayout match(KeyboardQuery query);
    }

    /**
     * Non-static so it can read layoutsByName; each matcher returns null for every type but its
     * own.
     */
    public final class LetterEnMatcher implements LayoutMatcher {
        @Override
        public KeyboardLayout match(KeyboardQuery query) {
            if (KeyboardType.EY_BOARD_LETTER_EN == query.keyboardType) {
                return layoutsByName.get("layout.letterEN.io");
            }
            return null;
        }
    }

    public final class CapitalEnMatcher implements LayoutMatcher {
        @Override
        public KeyboardLayout match(KeyboardQuery query) {
            if (KeyboardType.EY_BOARD_CAP_EN == query.keyboardType) {
                return layoutsByName.get("layout.capitalEN.io");
            }
            return null;
        }
    }

    public final class LetterCnMatcher implements LayoutMatcher {
        @Override
        public KeyboardLayout match(KeyboardQuery query) {
            if (KeyboardType.EY_BOARD_LETTER_CN == query.keyboardType) {
                return layoutsByName.get("layout.letterCN.io");
            }
            return null;
        }
    }

    public final class CapitalCnMatcher implements LayoutMatcher {
        @Override
        public KeyboardLayout match(KeyboardQuery query) {
            if (KeyboardType.EY_BOARD_CAP_CN == query.keyboardType) {
                return layoutsByName.get("layout.capitalCN.io");
            }
            return null;
        }
    }

    public final class SymbolMatcher implements LayoutMatcher {
        @Override
        public KeyboardLayout match(KeyboardQuery query) {
            if (KeyboardType.EY_BOARD_SYMBOL == query.keyboardType) {
                return layoutsByName.get("layout.symbol.io");
            }
            return null;
        }
    }

    public final class NumberMatcher implements LayoutMatcher {
        @Override
        public KeyboardLayout match(KeyboardQuery query) {
            if (KeyboardType.KEY_BOARD_NUMBER == query.keyboardType) {
                return layoutsByName.get("layout.with.io");
            }
            return null;
        }
    }
}
