/*
 * Holds one child level choice: an image resource id, a title and a difficulty value.
 */
package com.alvevel.tv.home.model;

import java.io.Serializable;

public class ChildLevelInfo implements Serializable {

    public int imgRes;
    public String title;
    public int difficulty;
}
