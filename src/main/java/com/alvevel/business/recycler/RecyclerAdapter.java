package com.alvevel.business.recycler;

/**
 * Adapter that HomeCardFragment creates and keeps nowhere; nothing calls a member of it.
 */
public class RecyclerAdapter<T> {
}
