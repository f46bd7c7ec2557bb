/*
 * Plain holder for a theme's id, name and introduction text.
 */
package com.alvevel.tv.home.model;

public class TVThemeBookInfo {
    public long id;
    public String name;
    public String introduction;
}
