/*
 * Walks the home screen's six tabs with D-pad keys against the test server. It covers featured
 * cards whose rows load pages, the all-books levels and grid, daily listening with locks and level
 * switching, English levels, and the web tab. Setup waits for six tabs, settles and presses down,
 * so every test begins with focus on the first tab. The helpers find the visible fragment of a
 * type by its user-visible hint, the shown book grid inside a page, and the visible texts of a
 * list's children. focusBook reads the BookInfo kept in the focused view's tag.
 */
package com.alvevel.tv;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.book.BookListFragment;
import com.alvevel.tv.book.EnglishFragment;
import com.alvevel.tv.book.GradingFragment;
import com.alvevel.tv.book.WebFragment;
import com.alvevel.tv.bookroute.BookRouteCache;
import com.alvevel.tv.card.HomeCardFragment;
import com.alvevel.tv.home.model.BookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import testsupport.AppDriver;

/** The home screen's tabs, reached with the remote's keys, each showing its content from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeTabsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void home() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        // The adapter and its count are polled together because the adapter is set before its
        // items arrive; the 500 ms settle lets the first page load before the down press.
        app.start(HomePageActivity.class).until(() -> tabs().getAdapter() != null && tabs().getAdapter().getItemCount() == 6);
        app.settle(500).press(KEYCODE_DPAD_DOWN);
        assertEquals("每日一听", focusText());
    }

    @Test
    public void featuredTabPagesCardsAndRowsOpensBooksAndAlbums() {
        // One right from the first tab focuses the second, which shows the card fragment.
        app.press(KEYCODE_DPAD_RIGHT);
        assertEquals("精选英文绘本", focusText());
        HomeCardFragment page = shown(HomeCardFragment.class);
        RecyclerView rows = page.getView().findViewById(R.id.recView);
        // Page one holds two cards (themes 11, 12); selecting the first row brings card three (theme 13).
        app.until(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(List.of("出版社精选", "获奖作品"), texts(rows, R.id.tvTitle).subList(0, 2));
        // Theme 11's row starts with 10 books.
        assertEquals(10, page.getRowAdapters().get(11L).size());

        // Down enters the first row, and six rights move from book A-1 to A-7.
        app.press(KEYCODE_DPAD_DOWN);
        assertEquals("Little Reader A-1", focusBook().title);
        for (int i = 0; i < 6; i++) {
            app.press(KEYCODE_DPAD_RIGHT);
        }
        // Nearing the row's end loads the theme's next page (25 books in all).
        app.until(() -> page.getRowAdapters().get(11L).size() == 25);
        BookInfo book = focusBook();
        assertEquals("Little Reader A-7", book.title);
        // Opening the book passes its id as key_book_id and also makes it the route cache's
        // current book.
        app.press(KEYCODE_DPAD_CENTER).until(() -> app.front() instanceof TvBookDetailActivity);
        assertEquals(book.bookid, app.front().getIntent().getLongExtra("key_book_id", 0));
        assertEquals(book.bookid, BookRouteCache.INSTANCE.getCurrentBook().bookid);

        app.press(KEYCODE_BACK).until(() -> app.front() instanceof HomePageActivity);
        // Up from the row focuses its more button, and center opens the album for theme 11.
        app.press(KEYCODE_DPAD_UP);
        assertEquals(R.id.clMore, app.focus().getId());
        app.press(KEYCODE_DPAD_CENTER).until(() -> app.front() instanceof TVThemeAlbumActivity);
        assertEquals(11, app.front().getIntent().getLongExtra("themeid", 0));
    }

    @Test
    public void allBooksTabShowsLevelsPagesTheGridAndSwitchesLevel() {
        // Three rights from the first tab reach the fourth tab.
        press(KEYCODE_DPAD_RIGHT, 3);
        assertEquals("全部绘本", focusText());
        BookListFragment page = shown(BookListFragment.class);
        RecyclerView levels = page.getView().findViewById(R.id.levelRecycleview);
        // The test waits for all five level rows and at least one grid child, since levels and
        // books load separately.
        app.until(() -> levels.getChildCount() == 5 && grid(page).getChildCount() > 0);
        assertEquals(List.of("A", "B", "C", "D", "E"), texts(levels, R.id.tvLevel));
        assertEquals("Little Reader A-1", texts(grid(page), R.id.tvTitle).get(0));
        // Both pages of level A (18 + 7): the first ends within three lines of the selection.
        app.until(() -> grid(page).getAdapter().getItemCount() == 25);

        // Focusing level B switches the pager to its grid.
        app.press(KEYCODE_DPAD_DOWN).press(KEYCODE_DPAD_RIGHT).settle(500);
        assertEquals("B", focusText());
        app.until(() -> grid(page).getChildCount() > 0 && texts(grid(page), R.id.tvTitle).get(0).equals("Little Reader B-1"));
        // Two downs go from level B into its grid, and the focused book is opened.
        app.press(KEYCODE_DPAD_DOWN).press(KEYCODE_DPAD_DOWN);
        BookInfo book = focusBook();
        app.press(KEYCODE_DPAD_CENTER).until(() -> app.front() instanceof TvBookDetailActivity);
        assertEquals(book.bookid, app.front().getIntent().getLongExtra("key_book_id", 0));
        assertEquals(book.bookid, BookRouteCache.INSTANCE.getCurrentBook().bookid);
    }

    @Test
    public void allBooksPageLeftBeforeItsLevelsArriveTakesThemQuietly() {
        FragmentActivity home = (FragmentActivity) app.front();
        // The page is added with its visible hint set and removed at once, so its level request
        // finishes after removal; 1000 ms of settling lets the response arrive, and the view must
        // stay null.
        Fragment page = BookListFragment.Factory.createFragment("all_en_book");
        page.setUserVisibleHint(true);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        home.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        app.settle(1000);
        assertNull(page.getView());
    }

    @Test
    public void dailyListeningLocksLaterBooksMarksTheCurrentAndSwitchesLevel() {
        // The first tab shows the daily-listening fragment without any key press.
        GradingFragment page = shown(GradingFragment.class);
        RecyclerView books = page.getView().findViewById(R.id.gridView);
        app.until(() -> books.getChildCount() > 0);
        assertEquals("Level 1", ((TextView) page.getView().findViewById(R.id.tvLevel)).getText().toString());
        assertEquals("Little Reader A-1", texts(books, R.id.tvTitle).get(0));
        // The first book carries the current marker and no lock, while the second is locked.
        assertEquals(View.VISIBLE, books.getChildAt(0).findViewById(R.id.imgCur).getVisibility());
        assertEquals(View.GONE, books.getChildAt(0).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, books.getChildAt(1).findViewById(R.id.ivLock).getVisibility());

        // The list reported success, so down from the tab goes into the list.
        app.press(KEYCODE_DPAD_DOWN);
        assertEquals("Little Reader A-1", focusBook().title);
        // Opening the locked second book only shows the unlock toast, and home stays in front.
        app.press(KEYCODE_DPAD_RIGHT).press(KEYCODE_DPAD_CENTER).settle(500);
        assertEquals("听完前面的绘本就能解锁哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(app.front() instanceof HomePageActivity);

        // Up then center focuses the level picker on Level 1; two rights and center choose Level
        // 3, reloading the list from A-21 and setting the route cache's level to 3.
        app.press(KEYCODE_DPAD_UP).press(KEYCODE_DPAD_CENTER);
        assertEquals("Level 1", focusText());
        app.press(KEYCODE_DPAD_RIGHT).press(KEYCODE_DPAD_RIGHT).press(KEYCODE_DPAD_CENTER);
        app.until(() -> texts(books, R.id.tvTitle).get(0).equals("Little Reader A-21"));
        assertEquals("Level 3", ((TextView) page.getView().findViewById(R.id.tvLevel)).getText().toString());
        assertEquals(3, BookRouteCache.INSTANCE.getLevel());
    }

    @Test
    public void englishTabShowsALevelsBooksAndTheWebTabItsPage() {
        // Four rights from the first tab reach the fifth tab.
        press(KEYCODE_DPAD_RIGHT, 4);
        assertEquals("英语分级", focusText());
        EnglishFragment page = shown(EnglishFragment.class);
        app.until(() -> grid(page).getChildCount() > 0);
        assertEquals(List.of("A", "B", "C", "D", "E"), texts(page.getView().findViewById(R.id.levelRecycleview), R.id.tvTitle));
        assertEquals("Little Reader A-1", texts(grid(page), R.id.tvTitle).get(0));
        // Down to the levels, right to B and center reload the grid with level B.
        app.press(KEYCODE_DPAD_DOWN).press(KEYCODE_DPAD_RIGHT).press(KEYCODE_DPAD_CENTER);
        app.until(() -> texts(grid(page), R.id.tvTitle).get(0).equals("Little Reader B-1"));

        // Up and right reach the sixth tab, whose web fragment loads the activity page from the
        // shared host.
        app.press(KEYCODE_DPAD_UP).press(KEYCODE_DPAD_RIGHT);
        assertEquals("活动", focusText());
        WebFragment web = shown(WebFragment.class);
        com.tencent.smtt.sdk.WebView view = web.getView().findViewById(R.id.webView);
        assertEquals("https://" + ApiServer.shared() + "/picturebook/tv/activity.html", view.getUrl());
        // Left returns to the English tab, and the web fragment no longer has a visible hint.
        app.press(KEYCODE_DPAD_LEFT);
        assertEquals("英语分级", focusText());
        assertNull(shownOrNull(WebFragment.class));
    }

    private RecyclerView tabs() {
        return app.front().findViewById(R.id.tablayout);
    }

    private void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            app.press(key);
        }
    }

    private String focusText() {
        View focus = app.focus();
        // A focused view that is not a TextView is printed with String.valueOf, so a failing
        // assertion shows which view had focus, or "null".
        return focus instanceof TextView ? ((TextView) focus).getText().toString() : String.valueOf(focus);
    }

    private BookInfo focusBook() {
        // The cast fails if the focused view's tag is not a BookInfo.
        return (BookInfo) app.focus().getTag();
    }

    /**
     * Pager fragments that are not shown have a false user-visible hint, so only the shown one of
     * the type is returned.
     */
    private <T extends Fragment> T shownOrNull(Class<T> type) {
        for (Fragment f : ((FragmentActivity) app.front()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Polls until the fragment is shown and its view is created, then looks it up again to
        // return it.
        app.until(() -> shownOrNull(type) != null && shownOrNull(type).getView() != null);
        return shownOrNull(type);
    }

    /** The shown book grid of a tab page (the pager's or the English level's). */
    private static RecyclerView grid(Fragment page) {
        // A shown child fragment with a recView wins; otherwise the page's own recView is used,
        // which can be null.
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().findViewById(R.id.recView) != null) {
                return f.getView().findViewById(R.id.recView);
            }
        }
        return page.getView().findViewById(R.id.recView);
    }

    /** The texts of the views with the given id under each shown child of a list, in order. */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, not every adapter item, and hidden texts are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }
}
