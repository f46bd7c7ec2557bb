/*
 * Plain data holder for one book character: name, translation, image and audio strings.
 */
package com.alvevel.tv.home.model;

public class BookCharacter {
    public String audio;
    public String image;
    public String name;
    public String translate;
}
