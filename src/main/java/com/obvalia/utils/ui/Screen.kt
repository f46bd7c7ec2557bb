/*
 * Extension properties reading the current display width and height in pixels from the context's
 * resources.
 */
package com.obvalia.utils.ui

import android.content.Context

val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

val Context.screenHeight: Int
    get() = resources.displayMetrics.heightPixels
