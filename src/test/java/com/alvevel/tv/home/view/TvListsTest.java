package com.alvevel.tv.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.alvevel.business.recycler.BaseRecyclerItem;
import com.alvevel.business.recycler.LoadMoreItem;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.adapter.BookAdapter;
import com.alvevel.tv.difficulty.GridScrollLoader;
import com.alvevel.tv.home.model.BookInfo;
import com.alvevel.tv.presenter.BookItemPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

/** The TV paged lists (a theme's row of books, the book grid) and the grid loader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvListsTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty activity
     * stack.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void themeRowShowsItsErrorPageThenPagesBooksAsFocusReachesItsEnd() {
        AppDriver.pointAtServer();
        Activity host = driver.start(Activity.class).front();
        CardBookListView row = new CardBookListView(host);
        row.setThemeId(21);
        row.setItems(new ArrayList<>());
        host.setContentView(row);
        TVBookHorRecyclerView list = row.findViewById(R.id.recView);
        // reload runs before consent is given, so the first request cannot go out and the row
        // shows its error page.
        list.reload();
        // No consent yet: the request fails unsent, and the error page's button asks again.
        View error = list.findViewById(R.id.error_group);
        driver.until(() -> error.getVisibility() == View.VISIBLE);
        AppDriver.agreePrivacy();
        error.findViewById(R.id.tvBtn).performClick();
        // 11 is ten books plus the LoadMoreItem footer; the later 21 is twenty books plus the
        // footer.
        driver.until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, error.getVisibility());

        list.getRecyclerView().requestFocus();
        // Nine presses move the selection from position 0 to 9, which is the tenth and last book
        // of page one.
        for (int i = 0; i < 9; i++) {
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The last book of page one asks for the next ten (the footer stays last).
        driver.until(() -> list.getAdapter().getItemCount() == 21);
        // getItems holds only the books, so it reads 20 while the adapter's count of 21 includes
        // the footer.
        assertEquals(20, row.getItems().size());
        assertTrue(list.getItem(20) instanceof LoadMoreItem);
    }

    /**
     * Builds n books, each with a title and an empty Cover, enough for the presenters to bind.
     */
    private static List<BookInfo> books(int n) {
        List<BookInfo> books = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BookInfo info = new BookInfo();
            info.title = "Book " + i;
            info.cover = new BookInfo.Cover();
            books.add(info);
        }
        return books;
    }

    @Test
    public void bookGridAsksForTheNextOffsetFromItsLastRow() {
        Activity host = driver.start(Activity.class).front();
        TVBookGridRecyclerView grid = new TVBookGridRecyclerView(host);
        host.setContentView(grid);
        List<Long> asked = new ArrayList<>();
        // Records each offset the grid asks for, in order, instead of fetching anything.
        grid.setOnPageOffsetDataAcquireListener((view, offset) -> asked.add(offset));
        grid.reload();
        List<BaseRecyclerItem> items = new ArrayList<>();
        for (BookInfo info : books(18)) {
            items.add(new BookAdapter(null, info));
        }
        // The 0 already in asked appears before any near-end selection, so it comes from the
        // reload. The 18 asked for later matches the offset set here after the 18 loaded books.
        grid.setPageOffset(18, true);
        grid.onPageLoaded(items);
        driver.settle(200);
        // 18 books and the footer in rows of six: the second row is not near the end, the third is.
        ((VerticalGridView) grid.getRecyclerView()).setSelectedPosition(7);
        driver.settle(200);
        assertEquals(List.of(0L), asked);
        ((VerticalGridView) grid.getRecyclerView()).setSelectedPosition(13);
        driver.settle(200);
        assertEquals(List.of(0L, 18L), asked);

    }

    @Test
    public void gridLoaderAsksOnceNearTheEndAndOnlyWhileArmedAndEnabled() {
        Activity host = driver.start(Activity.class).front();
        VerticalGridView grid = new VerticalGridView(host);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new BookItemPresenter(v -> { }));
        grid.setAdapter(new ItemBridgeAdapter(adapter));
        host.setContentView(grid);
        // Rows of six: the 24 books make four rows, positions 0-5, 6-11, 12-17 and 18-23.
        GridScrollLoader loader = new GridScrollLoader(grid, adapter, 6);
        List<Long> loads = new ArrayList<>();
        loader.setListener(loads::add);
        // The load key is the value handed to the listener, so each request shows up in loads as
        // 7.
        loader.setLoadKey(7);
        loader.setData(books(24));
        driver.settle(200);
        grid.setSelectedPosition(3);   // first of four rows: far from the end
        driver.settle(100);
        assertEquals(List.of(), loads);
        grid.setSelectedPosition(9);   // second row: within three rows of the end
        driver.settle(100);
        // A second near-end selection in the same row checks that the loader does not ask twice.
        grid.setSelectedPosition(10);
        driver.settle(100);
        assertEquals(List.of(7L), loads);   // one request until data comes

        // setData appends: 24 books plus 6 gives the 30 asserted next, and the new data re-arms
        // the loader.
        loader.setData(books(6));
        assertEquals(30, adapter.size());
        loader.setEnabled(false);
        // Position 29 is the last item, as near the end as it gets, yet nothing is asked while the
        // loader is disabled.
        grid.setSelectedPosition(29);
        driver.settle(100);
        assertEquals(List.of(7L), loads);
    }
}
