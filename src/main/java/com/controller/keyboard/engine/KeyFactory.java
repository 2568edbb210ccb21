/*
 * Turns layout strings into key entries: buildRow makes one key per char of a string, and keyFor
 * maps each reserved marker char to a function key with a fixed caption, while any other char
 * becomes an ordinary key captioned by itself.
 */
package com.controller.keyboard.engine;

public class KeyFactory {

    public static KeyRow buildRow(final KeyboardType type, final String keys) {
        final KeyRow row = new KeyRow();
        // Keys follow char order, and an empty string gives an empty row.
        for (int i = 0; i < keys.length(); i++) {
            row.add(keyFor(type, String.valueOf(keys.charAt(i))));
        }
        return row;
    }

    public static KeyEntry keyFor(final KeyboardType type, String key) {
        String text = key;
        KeyFunction func;

        // A String switch compares with equals, so only an exact one-char marker selects a
        // function; e.g. "q" falls to default and yields a GENERAL key captioned q.
        switch (key) {
            case "\u2160": //删除
                text = "删除";
                func = KeyFunction.FUNC_DELETE;
                break;
            case "\u2161": //返回
                text = "返回";
                func = KeyFunction.FUNC_BACK;
                break;
            case "\u2162": //确定
                text = "确定";
                func = KeyFunction.FUNC_OK;
                break;
            case "\u2168": //换行
                text = "换行";
                func = KeyFunction.FUNC_NEXT_LINE;
                break;
            case "\u2163": //123
                text = "123";
                func = KeyFunction.FUNC_NUMBER;
                break;
            case "\u2164": //空格
                text = "空格";
                func = KeyFunction.FUNC_SPACE;
                break;
            case "\u2165": //符号
                text = "符号";
                func = KeyFunction.FUNC_SYMBOL;
                break;
            // The blank key gets a one-space caption, while the arrow keys below get an empty one.
            case "\u2169": //空键
                text = " ";
                func = KeyFunction.FUNC_NULL_KEY;
                break;
            case "\u216a": //大写
                text = "大写";
                func = KeyFunction.FUNC_CAPITAL;
                break;
            case "\u216b": //小写
                text = "小写";
                func = KeyFunction.FUNC_LETTER;
                break;
            // Both language markers share the caption 中/英 and differ only in function.
            case "\u03c1": //英文
                text = "中/英";
                func = KeyFunction.FUNC_EN;
                break;
            case "\u03c4": //中文
                text = "中/英";
                func = KeyFunction.FUNC_CN;
                break;
            case "\u03c9": //左移键
                text = "";
                func = KeyFunction.FUNC_LEFT_ARROW;
                break;
            case "\u03c6": //右移键
                text = "";
                func = KeyFunction.FUNC_RIGHT_ARROW;
                break;
            default:
                func = KeyFunction.GENERAL;
                break;
        }

        // Every key made here is enabled.
        return new KeyEntry(text, func,type, true);
    }
}
