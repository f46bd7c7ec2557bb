/*
 * Serializable holder for the text to share, so it can travel in Intent extras.
 */
package com.alvevel.business.share;

import java.io.Serializable;

public class ShareContent implements Serializable {

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String text;

}
