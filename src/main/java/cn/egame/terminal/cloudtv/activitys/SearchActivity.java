/*
 * Builds an on-screen keyboard from KEYS plus a clear key and a delete key, and keeps the typed
 * keyword in one StringBuilder. type, delete and clear each edit that builder and then call
 * onKeywordChanged, which refreshes the shown keyword and passes it to resultFragment.search.
 * delete and clear do nothing on an empty keyword, and type does nothing once the length limit is
 * reached.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.fragment.SearchDefaultFragment;

/**
 * Search by the initials of a game's name, typed on an on-screen keyboard (A-Z, 0-9, 清空, 删除);
 * every change searches again (SearchDefaultFragment). The extra "search" (from the phone
 * remote) is the keyword to start with.
 */
public class SearchActivity extends FragmentActivity {

    public static final String EXTRA_SEARCH = "search";
    /**
     * One key per character, letters before digits, in grid order; the clear and delete keys are
     * added after them at the end of the grid.
     */
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    /** Keywords longer than this are not extended. */
    public static final int MAX_KEYWORD_LENGTH = 20;

    private final StringBuilder keyword = new StringBuilder();
    private TextView keywordView;
    private SearchDefaultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keywordView = findViewById(R.id.tv_search_keyword);
        GridLayout keyboard = findViewById(R.id.search_keyboard);
        for (int i = 0; i < KEYS.length(); i++) {
            final String key = String.valueOf(KEYS.charAt(i));
            // key is a fresh final per iteration, so each button types its own character.
            addKey(keyboard, key).setOnClickListener(v -> type(key));
        }
        addKey(keyboard, getString(R.string.search_clear)).setOnClickListener(v -> clear());
        addKey(keyboard, getString(R.string.search_delete)).setOnClickListener(v -> delete());
        // Child 0 is the A key, so focus starts on the first key.
        keyboard.getChildAt(0).requestFocus();

        resultFragment = new SearchDefaultFragment();
        // commitNow adds the fragment at once, so the search call further down in onCreate already
        // has it in place.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_result_container, resultFragment).commitNow();
        String initial = getIntent().getStringExtra(EXTRA_SEARCH);
        if (!TextUtils.isEmpty(initial)) {
            // Upper-cased to match the keyboard's keys, for example "sg" becomes "SG".
            keyword.append(initial.toUpperCase());
        }
        // Runs even with no initial keyword, so the hint is shown and one search with the empty
        // string is made.
        onKeywordChanged();
    }

    private Button addKey(GridLayout keyboard, String text) {
        Button key = (Button) getLayoutInflater().inflate(R.layout.item_search_key, keyboard, false);
        key.setText(text);
        keyboard.addView(key);
        return key;
    }

    private void type(String key) {
        // At 20 characters a typed key is ignored, so typing never makes the keyword longer than
        // 20.
        if (keyword.length() >= MAX_KEYWORD_LENGTH) {
            return;
        }
        keyword.append(key);
        onKeywordChanged();
    }

    private void delete() {
        if (keyword.length() == 0) {
            return;
        }
        keyword.deleteCharAt(keyword.length() - 1);
        onKeywordChanged();
    }

    private void clear() {
        if (keyword.length() == 0) {
            return;
        }
        keyword.setLength(0);
        onKeywordChanged();
    }

    private void onKeywordChanged() {
        // An empty keyword shows the hint in the text view, while the search still receives the
        // empty string.
        keywordView.setText(keyword.length() == 0 ? getString(R.string.search_hint) : keyword.toString());
        resultFragment.search(keyword.toString());
    }
}
