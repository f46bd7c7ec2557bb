package app.paging;

import com.obvalia.network.HttpCanceller;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract paged list.
 */
public abstract class AbstractPagedList<T> extends BannerDataSource<T> implements PagedSource {
    protected final ArrayList<T> items = new ArrayList<>();
    /**
     * Adding the same listener twice registers it once, and call order is unspecified.
     */
    private final HashSet<LoadListener> loadListeners = new HashSet<>();
    private final HashSet<ItemListener> itemListeners = new HashSet<>();
    protected long nextOffset = 0;
    // Whether server has more
    private boolean moreAvailable;
    // When set (refresh), requests send offset 0 and the items are replaced
    private boolean reloading;
    protected HttpCanceller request = null;

    /**
     * A pending refresh is cancelled so this call can start; a pending loadMore is left running
     * and this call does nothing.
     */
    public void loadMore() {
        // A pending request of the other kind is cancelled first
        if (request != null && reloading) {
            cancelLoad();
        }
        if (request == null) {
            reloading = false;
            fetchPage();
        }
    }

    /**
     * @see PagedSource#refresh()
     */
    public void refresh() {
        // A pending request of the other kind is cancelled first
        if (request != null && !reloading) {
            cancelLoad();
        }
        // A pending loadMore was cancelled above; a pending refresh is left running and this call
        // does nothing.
        if (request == null) {
            reloading = true;
            fetchPage();
        }
    }

    /**
     * @see PagedSource#cancelLoad()
     */
    public void cancelLoad() {
        // Clearing the field lets the next loadMore or refresh start a new request.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * @see PagedSource#hasMore()
     */
    public boolean hasMore() {
        return moreAvailable;
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    /**
     * @see PagedSource#removeLoadListener(LoadListener)
     */
    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    /**
     * @see PagedSource#removeItemListener(ItemListener)
     */
    public void removeItemListener(ItemListener listener) {
        itemListeners.remove(listener);
    }

    protected void addItem(T item) {
        items.add(item);
    }

    /**
     * @see BannerDataSource#itemAt(int)
     */
    public T itemAt(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * @see BannerDataSource#itemCount()
     */
    public int itemCount() {
        return items.size();
    }

    /**
     * Fetch a page.
     */
    protected void fetchPage() {
        JSONObject params = new JSONObject();
        putRequestParams(params);
        try {
            addPagingParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = getRequestUrl();

        this.request = new HttpTask(url, getRequestMode(), params,
                new HttpCanceller.Listener() {

                    public void onTaskFinish(HttpCanceller self) {
                        // Cleared before the response is applied and listeners run, so a listener
                        // may start the next loadMore or refresh from onLoaded.
                        AbstractPagedList.this.request = null;
                        NetworkSettings.Result response = self.result;
                        if (response.success) {
                            applyResponse(response.data);
                        } else {
                            // On failure the held items, offset and more flag stay as they were.
                            onLoadFailed(response.errorMessage());
                        }
                        notifyLoadListeners(self.result.success, self.result.errorMessage());
                    }
                });
        this.request.execute();
    }

    /**
     * Add required network params.
     *
     * @param params Request parameters
     * @throws JSONException
     */
    protected void addPagingParams(JSONObject params) throws JSONException {
        params.put("offset", reloading ? 0 : getNextOffset());
    }

    /**
     * Parse response data, then notify notifyListUpdate().
     *
     * @param response Network response data
     */
    protected void applyResponse(JSONObject response) {
        // ext is always read from the top level, before any ent unwrapping.
        if (response.has("ext")) {
            parseExtra(response.optJSONObject("ext"));
        }
        // Items are cleared when reloading
        if (reloading) {
            items.clear();
        }

        JSONArray arrayItems;
        // When ent is present, offset, more and the item array are read from the ent object, not
        // the top level.
        if (response.has("ent")) {
          response = response.optJSONObject("ent");
          parseEntry(response);
        } else {
            parseEntry(response);
        }
        // optLong gives 0 when offset is missing.
        nextOffset = response.optLong("offset");
        // Either "more": 1 or "more": true sets it; a missing key leaves it false.
        moreAvailable = response.optInt("more") == 1 || response.optBoolean("more");
        LogUtil.d("more = " + moreAvailable);

        // items wins over list. If neither is an array, no items are added, though clearing and
        // notifyListUpdate still happen.
        if (response.has("items")) {
          arrayItems = response.optJSONArray("items");
        } else {
            arrayItems = response.optJSONArray("list");
        }

        if (arrayItems != null) {
            for (int i = 0; i < arrayItems.length(); i++) {
                JSONObject object = arrayItems.optJSONObject(i);
                if (object != null) {
                    T item = parseItem(object);
                    // isDuplicate also sees items already added from this same page; non-object
                    // entries and null parse results are skipped.
                    if (item != null && !isDuplicate(item)) {
                        addItem(item);
                    }
                }
            }
        }
        notifyListUpdate();
    }

    /**
     * Parse entry from server response.
     */
    protected void parseEntry(JSONObject entry) {
    }

    /**
     * Parse extra from server response.
     */
    protected void parseExtra(JSONObject extra) {
    }

    /**
     * Parse item from server response.
     */
    protected abstract T parseItem(JSONObject rawData);

    /**
     * Return next page offset
     *
     * @return
     */
    protected long getNextOffset() {
        return this.nextOffset;
    }

    /**
     * Add request parameters.
     *
     * @param params
     */
    protected abstract void putRequestParams(JSONObject params);

    /**
     * Network communication mode
     *
     * @return NetworkSettings mode
     */
    protected abstract NetworkSettings getRequestMode();

    /**
     * Return server request addresses
     *
     * @return
     */
    protected abstract String getRequestUrl();

    // Event listeners

    /**
     * Notify listeners.
     *
     * @param successful Paging results
     * @param message    Error message of paging failure
     */
    protected void notifyLoadListeners(final boolean successful, final String message) {
        // Iterating a copy lets a listener add or remove listeners during onLoaded without a
        // ConcurrentModificationException.
        ArrayList<LoadListener> list = new ArrayList<>(loadListeners);
        boolean changeUpdate = !reloading;
        for (LoadListener listener : list) {
            listener.onLoaded(successful, changeUpdate, message);
        }
    }

    /**
     * Whether contains item
     */
    protected abstract boolean isDuplicate(T item);

    /**
     * Event handler after paging failure
     *
     * @param errorMessage Failure notice
     */
    protected abstract void onLoadFailed(String errorMessage);
}
