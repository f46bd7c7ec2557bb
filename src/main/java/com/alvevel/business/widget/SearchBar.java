/*
 * Adds a hidden single-line EditText to NavigationBar's row; showSearch swaps it with the left
 * text.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * NavigationBar with a search field in place of the left text.
 */
public class SearchBar extends NavigationBar {
    private final EditText searchView;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchView = new EditText(context);
        searchView.setSingleLine(true);
        searchView.setVisibility(GONE);
        // Index 2 puts the field right after the left text and moves the right text to index 3;
        // the same zero width and weight 1 let it fill the space the left text gives up.
        addView(searchView, 2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setHint(String hint) {
        searchView.setHint(hint);
    }

    // The search field shows instead of the left text.
    public void showSearch(boolean show) {
        searchView.setVisibility(show ? VISIBLE : GONE);
        leftTextView.setVisibility(show ? GONE : VISIBLE);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        searchView.addTextChangedListener(watcher);
    }
}
