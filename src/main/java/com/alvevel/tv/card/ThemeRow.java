package com.alvevel.tv.card;

import androidx.leanback.widget.HeaderItem;

import com.alvevel.tv.home.model.TvBookThemeInfo;
import com.alvevel.tv.home.model.TvCardTitleInfo;

/**
 * Header of one theme row: the theme id and name, the theme itself, and the card title shown
 * above the first theme of a card (null on the others).
 */
public class ThemeRow extends HeaderItem {
    private TvCardTitleInfo cardTitle;
    private TvBookThemeInfo bookTheme;

    public ThemeRow(long themeId, String name) {
        super(themeId, name);
    }

    public TvCardTitleInfo getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(TvCardTitleInfo cardTitle) {
        this.cardTitle = cardTitle;
    }

    public TvBookThemeInfo getBookTheme() {
        return bookTheme;
    }

    public void setBookTheme(TvBookThemeInfo bookTheme) {
        this.bookTheme = bookTheme;
    }
}
