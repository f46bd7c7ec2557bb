/*
 * Leanback header item that also carries the row's theme and an optional card title; only the id
 * and name go to HeaderItem, so both are assigned after construction.
 */
package com.alvevel.tv.card

import androidx.leanback.widget.HeaderItem

import com.alvevel.tv.home.model.TvBookThemeInfo
import com.alvevel.tv.home.model.TvCardTitleInfo

/**
 * Header of one theme row: the theme id and name, the theme itself, and the card title shown
 * above the first theme of a card (null on the others).
 */
class ThemeRow(themeId: Long, name: String?) : HeaderItem(themeId, name) {
    var cardTitle: TvCardTitleInfo? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var bookTheme: TvBookThemeInfo
}
