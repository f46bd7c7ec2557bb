/*
 * Dialog appearance and text settings on top of DialogBaseModel, with default hex colours, gravity
 * and animation style 0, the close button shown and no dimming.
 */
package com.alvevel.business.widget.style;

public class DialogStyle extends DialogBaseModel {
    public String borderColor = "#46D6FF";
    public String backgroundColor = "#E4F9FF";
    public String strokeColor = "#32D2FF";
    public String textColor = "#FFFFFF";
    public String pressedColor = "#32D2FF";
    public String title;
    public String subtitle;
    public String confirmText;
    public String cancelText;
    public int gravity = 0;
    public boolean showCloseButton = true;
    public int animStyle = 0;
    public boolean dimBackground = false;
}
