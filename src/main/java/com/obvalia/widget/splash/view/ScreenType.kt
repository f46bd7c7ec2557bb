/*
 * Screen kinds; declaration order matters, since pad checks compare ordinals.
 */
package com.obvalia.widget.splash.view

enum class ScreenType {
    FOR_PHONE,
    FOR_PAD,
    FOR_PAD_LANDSPACE,
}
