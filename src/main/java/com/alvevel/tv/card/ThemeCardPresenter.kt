/*
 * Draws row headers as theme cards. For a row whose header item is a ThemeRow, it fills the title,
 * description, theme name, introduction and difficulty range. It also puts the row in the clMore
 * view's tag and sets this presenter as the view's moreOnClick. A later onClick takes the row back
 * from the tag, opens its bookTheme.route through Router with the held activity and logs the theme
 * id and name.
 */
package com.alvevel.tv.card

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.alvevel.reading.tv.R
import com.alvevel.tv.home.view.CardBookCateTitleView
import com.obvalia.utils.AppContext
import app.analytics.Analytics
import lib.kit.route.Router

class ThemeCardPresenter(private var activity: Activity?) : RowHeaderPresenter(), View.OnClickListener {
    //初始化
    override fun onCreateViewHolder(viewGroup: ViewGroup?): Presenter.ViewHolder {
        val themeCardView = CardBookCateTitleView(AppContext.getContext())
        return RowHeaderPresenter.ViewHolder(themeCardView)
    }

    //设置里面的数据
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        super.onBindViewHolder(viewHolder, item)
        // A non-null item must be a Row, or the cast throws; a header that is not a ThemeRow
        // leaves the view as the base bind left it.
        val row = item?.let { (it as Row).headerItem }

        if (row != null && row is ThemeRow) {
            val view = viewHolder?.view as CardBookCateTitleView
            view.setTitleAndDesc(row.cardTitle?.title, row.cardTitle?.desc)
            view.setThemeTitle(row.bookTheme?.name)
            view.setThemeDesc(row.bookTheme?.introduction)
            view.setThemeLevel(row.bookTheme?.difficultrange)
            // onClick reads this tag, so it must stay a ThemeRow.
            view.findViewById<ConstraintLayout>(R.id.clMore).tag = row
            view.moreOnClick = this@ThemeCardPresenter
        }
    }

    /**
     * The body is empty, so the base class's select-level handling is skipped for these headers.
     */
    override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder?) {
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(viewHolder)
    }

    override fun onClick(view: View?) {
        if (view == null || view.tag ==null) return
        // Any non-null tag is cast to ThemeRow, so another tag type would throw here.
        val themeRow = view.tag as ThemeRow
        Router.getInstance().open(activity, themeRow.bookTheme.route)
        Analytics.onEvent(view.context, "首页", "点击更多", mapOf("themeid" to themeRow.bookTheme.themeid, "name" to themeRow.bookTheme.name))
    }
}
