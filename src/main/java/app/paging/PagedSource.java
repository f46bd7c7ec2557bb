/*
 * Declares what a paged list exposes: reload, cancel, a has-more query, and removal of load, item
 * and list-update listeners.
 */
package app.paging;

/**
 * Paged list source.
 */
public interface PagedSource {
    // Content changed listener interface

    interface LoadListener {
        /**
         * AbstractPagedList passes changeUpdated as true after loadMore and false after refresh.
         */
        void onLoaded(boolean successful, boolean changeUpdated, String message);
    }

    interface ItemListener {
    }

    // Content manipulation interface

    void refresh();

    void cancelLoad();

    boolean hasMore();

    // Listeners

    void removeLoadListener(LoadListener loadListener);

    void removeItemListener(ItemListener itemListener);

    void unregisterOnListUpdateListener(BannerDataSource.ListUpdateListener listUpdateListener);
}
