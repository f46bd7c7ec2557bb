/*
 * A shared instance styles action buttons in place, changing only focusability and, when none is
 * set, the background.
 */
package com.obvalia.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/**
 * The look of the app's action buttons (e.g. retry): reachable by D-pad, highlighted when focused
 * (unless the layout gave the button a background of its own).
 */
public final class UiHelper {
    private static final UiHelper INSTANCE = new UiHelper();

    public static UiHelper getInstance() {
        return INSTANCE;
    }

    public void applyStyle(TextView button) {
        button.setFocusable(true);
        // Focusability is set before this check, so buttons with their own background still take
        // D-pad focus.
        if (button.getBackground() != null) {
            return;
        }
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so the focused state must come before
        // the empty one, which matches every state.
        background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#3DA8F5")));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        button.setBackground(background);
    }
}
