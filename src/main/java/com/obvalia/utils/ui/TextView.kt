/*
 * Sets the text colour from a colour resource id and returns the same view for chaining.
 */
package com.obvalia.utils.ui

import android.widget.TextView

fun TextView.setTextColorRes(colorRes: Int) : TextView {
    setTextColor(resources.getColor(colorRes))
    return this
}
