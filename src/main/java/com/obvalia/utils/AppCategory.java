/*
 * getDefault always returns PICTURE_BOOK, and nothing in this class changes it.
 */
package com.obvalia.utils;

/**
 * The product category ("cate") the server files requests under.
 */
public final class AppCategory {
    private static final int PICTURE_BOOK = 1;

    private AppCategory() {
    }

    public static int getDefault() {
        return PICTURE_BOOK;
    }
}
