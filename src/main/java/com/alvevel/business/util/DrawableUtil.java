/*
 * Builds rounded GradientDrawable backgrounds from a corner radius plus stroke and fill colours,
 * given either as colour strings or as colour ints.
 */
package com.alvevel.business.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

/**
 * 通用drawable
 */
public class DrawableUtil {

    /**
     * backgroundColor is always parsed, so a null or unparseable string makes Color.parseColor
     * throw; a value such as "#FF0000" gives a red fill.
     */
    public static GradientDrawable createStrokedDrawable(int radius,int strokeWidth,String strokeColor,String backgroundColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // The stroke is drawn only for a positive width. strokeColor is parsed only in that case,
        // so it is unused when strokeWidth is 0 or less.
        if(strokeWidth>0){
            drawable.setStroke(strokeWidth,Color.parseColor(strokeColor));
        }
        drawable.setColor(Color.parseColor(backgroundColor));
        return drawable;
    }

    /**
     * An empty or null backgroundColor leaves the drawable without a fill colour instead of being
     * parsed.
     */
    public static GradientDrawable createSolidDrawable(int radius,String backgroundColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if(!TextUtils.isEmpty(backgroundColor)) {
            drawable.setColor(Color.parseColor(backgroundColor));
        }
        return drawable;
    }


    /**
     * The colour is already an int here, and the stroke is set for any width, including zero.
     */
    public static GradientDrawable createStrokeCornerDrawable(int cornerRadius, @ColorInt int color, int strokeWidth){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth,color);
        return drawable;
    }

}
