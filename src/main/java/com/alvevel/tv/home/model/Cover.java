/*
 * Describes a book cover: tiny and origin image strings plus width w and height h.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;

public class Cover implements Serializable {

    public String tiny;
    public String origin;
    public int w;
    public int h;
}
