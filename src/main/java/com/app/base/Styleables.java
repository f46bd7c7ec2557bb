/*
 * Re-exports the LightBaseTextview styleable from R: the attribute id array, and the three indices
 * into it that are used to read a TypedArray from obtainStyledAttributes.
 */
package com.app.base;

import com.alvevel.reading.tv.R;

/**
 * Styleables of the shared views.
 */
public final class Styleables {
    public static final int[] LightBaseTextview = R.styleable.LightBaseTextview;
    public static final int LightBaseTextview_duration = R.styleable.LightBaseTextview_duration;
    public static final int LightBaseTextview_light_src = R.styleable.LightBaseTextview_light_src;
    public static final int LightBaseTextview_sweep_speed = R.styleable.LightBaseTextview_sweep_speed;
}
