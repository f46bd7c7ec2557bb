/*
 * Robolectric tests that put three list widgets into a bare Activity, drive their RecyclerView by
 * scrolling, clicking and raw touch events, and record each listener callback into a list. Each
 * list is compared whole, so an extra, missing or reordered call fails the test. Row and Holder
 * make every item 200 pixels tall, so 20 to 40 items overflow the screen and a large scroll really
 * reaches the end. Steps whose result depends on layout are followed by driver.settle before the
 * next assertion.
 */
package com.alvevel.business.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.refresh.BaseViewHolder;
import com.alvevel.business.refresh.MultiTypeAdapter;
import com.alvevel.business.refresh.PicBaseRefreshRecycleView;
import com.alvevel.reading.tv.R;
import com.obvalia.widget.recyclerview.MfwRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

/** The phone lists: offset paging with its footer, the share list's load/refresh, MfwRecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class PhoneListsTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Item bound to a TextView. bind ignores position and totalSize, so every row differs only by
     * its label and is exactly 200 pixels tall.
     */
    static class Row extends BaseRecyclerItem<TextView> {
        final String text;

        Row(String text) {
            super(TextView.class);
            this.text = text;
        }

        @Override
        public void bind(TextView view, int position, int totalSize) {
            view.setText(text);
            view.setHeight(200);
        }
    }

    /**
     * Builds n rows labelled upward from "row from". For example, rows(100, 3) gives "row 100" to
     * "row 102". An n of 0 gives an empty list, which the paging test hands over as the last,
     * empty page.
     */
    private static List<BaseRecyclerItem> rows(int from, int n) {
        List<BaseRecyclerItem> items = new ArrayList<>();
        for (int i = from; i < from + n; i++) {
            items.add(new Row("row " + i));
        }
        return items;
    }

    @Test
    public void offsetListPagesAtTheBottomRetriesFromTheFooterAndStopsWhenEmpty() {
        Activity host = driver.start(Activity.class).front();
        PageOffsetRefreshRecyclerView list = new PageOffsetRefreshRecyclerView(host);
        host.setContentView(list);
        List<Long> asked = new ArrayList<>();
        list.setOnPageOffsetDataAcquireListener((view, offset) -> asked.add(offset));
        list.refreshData();
        // The refresh has already asked for offset 0. After this call and a first page of 20 rows,
        // reaching the bottom asks for offset 20.
        list.setPageOffset(20, true);
        list.onPageLoaded(rows(0, 20));
        driver.settle(100);
        RecyclerView rv = list.getRecyclerView();
        rv.scrollBy(0, 100000);
        assertEquals(List.of(0L, 20L), asked);

        // The second page fails: the footer's retry asks for the same offset.
        list.onPageFailed();
        driver.settle(100);
        // After the failure the footer is the RecyclerView's last child, and the retry view is the
        // footer's own last child.
        ViewGroup footer = (ViewGroup) rv.getChildAt(rv.getChildCount() - 1);
        View retry = footer.getChildAt(footer.getChildCount() - 1);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(List.of(0L, 20L, 20L), asked);
        // An empty page ends paging, so scrolling back up and down to the end again must not add a
        // fourth request.
        list.onPageLoaded(rows(0, 0));   // no more
        rv.scrollBy(0, -500);
        rv.scrollBy(0, 100000);
        assertEquals(3, asked.size());

        list.refreshData();   // page one again, replacing the rows
        list.onPageLoaded(rows(100, 3));
        // The count of 4 is the three new rows plus one extra item. The twenty rows loaded before
        // are gone, and the first row is now "row 100".
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("row 100", ((Row) list.getItem(0)).text);
    }

    /**
     * ViewHolder for both registered types. The callback is not used, the view is 200 pixels tall,
     * and bindItem only stores the item as the view's tag.
     */
    static class Holder extends BaseViewHolder<Object> {
        Holder(TextView view, MultiTypeAdapter.Callback<Object> callback) {
            super(view);
            view.setHeight(200);
        }

        @Override
        public void bindItem(Object data) {
            itemView.setTag(data);
        }
    }

    @Test
    public void shareListLoadsOnceAtTheBottomUntilFinishedAndTypesRowsByClass() {
        Activity host = driver.start(Activity.class).front();
        PicBaseRefreshRecycleView list = new PicBaseRefreshRecycleView(host);
        host.setContentView(list);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(i % 3 == 0 ? "group " + i : (Object) i);
        }
        MultiTypeAdapter<Object> adapter = new MultiTypeAdapter<>(o -> { }, items);
        adapter.registerType(String.class, (parent, inflater, cb) -> new Holder(new TextView(parent.getContext()), cb));
        adapter.registerType(Integer.class, (parent, inflater, cb) -> new Holder(new TextView(parent.getContext()), cb));
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        List<String> calls = new ArrayList<>();
        list.addLoadListener(new PicBaseRefreshRecycleView.LoadListener() {
            public void onLoadMore() { calls.add("more"); }
            public void onRefresh() { calls.add("refresh"); }
        });
        driver.settle(100);
        // View types follow registration order, with String as 0 and Integer as 1. Item 0, "group
        // 0", is 0; items 1 and 2 are 1; item 3, "group 3", is 0.
        assertEquals(List.of(0, 1, 1, 0), List.of(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)));
        RecyclerView rv = list.findViewById(R.id.recycler_view);

        // Backs off 300 pixels, then smooth-scrolls to the end, settling after each step so the
        // smooth scroll finishes.
        Runnable upAndDown = () -> {
            rv.smoothScrollBy(0, -300);
            driver.settle(1000);
            rv.smoothScrollBy(0, 100000);
            driver.settle(2000);
        };
        upAndDown.run();
        upAndDown.run();
        // Two trips to the bottom give a single load-more: once a load has started, the list does
        // not ask again until it is finished.
        assertEquals(List.of("more"), calls);
        // Pull refresh only once asked for; finishing re-arms loading, no more data stops it.
        list.triggerRefresh();
        list.finishRefresh();
        list.setIsSupportPullRefresh(true);
        list.triggerRefresh();
        assertEquals(List.of("more", "refresh"), calls);
        list.finishRefresh();
        list.setHasMore(false);
        upAndDown.run();
        assertEquals(2, calls.size());
    }

    @Test
    public void mfwListLoadsMoreNearItsEndPullsToRefreshAndShowsTheOfflineErrView() {
        Activity host = driver.start(Activity.class).front();
        MfwRecyclerView list = new MfwRecyclerView(host);
        host.setContentView(list);
        List<String> calls = new ArrayList<>();
        list.setOnMfwRecyclerViewPullListener(new MfwRecyclerView.OnPullListener() {
            public void onRefresh() { calls.add("refresh"); }
            public void onLoadMore() { calls.add("more"); }
        });
        ItemAdapter<BaseRecyclerItem> adapter = new ItemAdapter<>();
        list.setAdapter(adapter);
        // Offline and empty: the error view shows and its tap reaches the listener.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.setOnErrorViewClickListener(v -> calls.add("retry"));
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, list.getErrView().getVisibility());
        list.getErrView().performClick();

        for (BaseRecyclerItem row : rows(0, 40)) {
            adapter.add(row);
        }
        adapter.notifyDataSetChanged();
        driver.settle(100);
        assertEquals(View.GONE, list.getErrView().getVisibility());
        RecyclerView rv = list.getmRecyclerView();
        // 3000 pixels is 15 of the 40 rows, which span 8000 pixels, so the end is not near and no
        // load-more fires.
        rv.scrollBy(0, 3000);
        assertEquals(List.of("retry"), calls);   // still far from the end
        Runnable upAndDown = () -> {
            rv.scrollBy(0, -50);
            rv.scrollBy(0, 100000);
        };
        upAndDown.run();
        upAndDown.run();
        assertEquals(List.of("retry", "more"), calls);   // once while the foot shows
        // A data change ends the pending load, so the next trip to the end asks again.
        adapter.notifyDataSetChanged();
        upAndDown.run();
        assertEquals(List.of("retry", "more", "more"), calls);

        // At the top, a drag down past the head's height and a release ask for a refresh.
        rv.scrollToPosition(0);
        driver.settle(100);
        // A press at y 100, then moves in 50-pixel steps to y 700, drags the list 600 pixels down
        // from its top. The refresh state reads 2 during the drag, 3 with a refresh call after
        // release, and 0 once the data changes.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(2, list.getRefreshState());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 700, 0));
        assertEquals("refresh", calls.get(3));
        assertEquals(3, list.getRefreshState());
        adapter.notifyDataSetChanged();
        assertEquals(0, list.getRefreshState());

        GridLayoutManager grid = new GridLayoutManager(host, 2);
        list.setLayoutManager(grid);
        assertEquals(grid, list.getLayoutManager());
    }
}
