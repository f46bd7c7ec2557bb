/*
 * An immutable holder for a title string, passed to PageListener.onPageTitle.
 */
package cn.cydevex.web;

/**
 * The title a page reports.
 */
public class PageTitle {
    public final String title;

    public PageTitle(String title) {
        this.title = title;
    }
}
