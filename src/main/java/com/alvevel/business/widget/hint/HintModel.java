/*
 * Per-hint data read by HintTextView: a minimum width, an offset and the renderer that draws the
 * hint.
 */
package com.alvevel.business.widget.hint;

public class HintModel {
    int minWidth;
    int offset;
    HintRenderer renderer;
}
