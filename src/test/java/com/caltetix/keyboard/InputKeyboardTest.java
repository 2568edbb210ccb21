/*
 * Checks CloudInputKeyBoard on a plain Robolectric activity, recording every input callback as
 * "type:value", and checks the key layouts KeyboardEngine builds. openBar has to run first in the
 * bar tests, because it creates the activity whose decor view the tests search for edit_input and
 * btn_send. The bar tests compare the full list of sent entries, so both order and count matter.
 */
package com.caltetix.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.cloud.cybersdk.R;
import com.controller.keyboard.engine.KeyEntry;
import com.controller.keyboard.engine.KeyFunction;
import com.controller.keyboard.engine.KeyboardEngine;
import com.controller.keyboard.engine.KeyboardResult;
import com.controller.keyboard.engine.KeyboardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 3: the session's input bar takes typed text and hands it on (TXT / EMPTY / DEL), and the
 * keyboard engine lays out its keyboards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputKeyboardTest {

    /**
     * One entry for each input callback, in the order the bar made them.
     */
    private final List<String> sent = new ArrayList<>();

    private Activity activity;

    private CloudInputKeyBoard openBar() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudInputKeyBoard bar = new CloudInputKeyBoard(activity);
        // Joining type and value lets a single list compare check both.
        bar.setInputCallBack((value, type) -> sent.add(type + ":" + value));
        return bar;
    }

    @Test
    public void typedTextIsSentAndBarCloses() {
        CloudInputKeyBoard bar = openBar();
        bar.show();
        assertTrue(bar.isShow());
        EditText field = activity.getWindow().getDecorView().findViewById(R.id.edit_input);
        field.setText("abc");
        // On the shown bar with "abc", del removes the last character, so the send click hands on
        // "ab"; afterwards the bar is hidden and the field is empty.
        bar.del();
        activity.getWindow().getDecorView().findViewById(R.id.btn_send).performClick();
        assertEquals(List.of(CloudKeyBoardCallBack.TXT + ":ab"), sent);
        assertFalse(bar.isShow());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void emptyFieldSendsDeleteAndEmpty() {
        CloudInputKeyBoard bar = openBar();
        // Nothing is recorded while the bar is hidden, which is why sent ends up with only two
        // entries.
        bar.del(); // hidden: nothing
        bar.show();
        // With an empty field, del sends DEL with value "del" instead of editing text, and
        // hideAndSend sends EMPTY with an empty value.
        bar.del();
        bar.hideAndSend();
        assertEquals(List.of(CloudKeyBoardCallBack.DEL + ":del", CloudKeyBoardCallBack.EMPTY + ":"), sent);
    }

    @Test
    public void engineBuildsNumberAndLetterKeyboards() {
        KeyboardEngine engine = new KeyboardEngine();
        KeyboardResult number = engine.createKeyboard(KeyboardType.KEY_BOARD_NUMBER);
        assertEquals(KeyboardType.KEY_BOARD_NUMBER, number.detectedType);
        StringBuilder first = new StringBuilder();
        for (KeyEntry key : number.layout.get(0)) first.append(key.text);
        // The first row of the number keyboard, read left to right.
        assertEquals("123+-_", first.toString());
        // Row 2, key 4, is the delete key, marked functional.
        KeyEntry delete = number.layout.get(2).get(4);
        assertEquals(KeyFunction.FUNC_DELETE, delete.keyType);
        assertTrue(delete.functional);
        // EY_BOARD_LETTER_EN is used as the enum spells it; its first key is a plain letter.
        KeyEntry q = engine.createKeyboard(KeyboardType.EY_BOARD_LETTER_EN).layout.get(0).get(0);
        assertEquals("q", q.text);
        assertFalse(q.functional);
    }
}
