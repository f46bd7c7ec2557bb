/*
 * Robolectric tests for BookRouteCache, the singleton that holds book lists by key, each book's
 * routes, the current book and the per-level unlock progress. Tests reach it through the album and
 * the home's grading grid, or directly with requestLevelList through the level helper. They then
 * call nextBookRoute, which hands out the next route in order and moves the current book along.
 * The private static maps bookRouteMap and bookListMap are read by reflection, so the tests can
 * wait for a prefetch to land.
 */
package com.alvevel.tv.bookroute;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.HomePageActivity;
import com.alvevel.tv.TvBookDetailActivity;
import com.alvevel.tv.ThemeAlbumTest;
import com.alvevel.tv.decoration.GsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import app.account.Account;
import app.bootstrap.AppInstances;
import app.kit.data.Param;
import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BookRouteCacheTest {
    private final AppDriver app = new AppDriver();
    private final BookRouteCache cache = BookRouteCache.INSTANCE;

    @Test
    public void nextBookRouteGivesTheFollowingBooksRoutesWithTheirFreeFlag() {
        // Theme 11 starts with A-1; A-1..A-3 are free. The album opens A-2 in "next" mode.
        ThemeAlbumTest.openAlbum(app, 11);
        // Focus starts on A-1, right moves it to A-2, and center opens its detail, which
        // prefetches the routes of the books after it.
        app.until(() -> app.focus() != null).press(KEYCODE_DPAD_RIGHT).press(KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof TvBookDetailActivity && routeCached(100103) && routeCached(100104));

        // Each call steps once: from A-2 it gives 100103 explain, then 100103 listen, then 100104
        // with freeRead false, and that last book becomes current.
        Param explain = cache.nextBookRoute();
        assertEquals(100103, explain.getLong("bookid"));
        assertTrue(explain.getString("route").endsWith("bookid=100103&mode=explain"));
        assertTrue(explain.getBoolean("freeRead"));
        Param listen = cache.nextBookRoute();
        assertTrue(listen.getString("route").endsWith("bookid=100103&mode=listen"));
        Param paid = cache.nextBookRoute();
        assertEquals(100104, paid.getLong("bookid"));
        assertFalse(paid.getBoolean("freeRead"));
        assertEquals(100104, cache.getCurrentBook().bookid);
    }

    @Test
    public void gradingProgressUnlocksTheNextBookAndStaysWithItsUser() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        app.start(HomePageActivity.class).until(() -> grading() != null && grading().getChildCount() > 1);
        // The presses open a grading book whose next book is 100102, and the test waits for that
        // route to be cached.
        app.settle(500).press(KEYCODE_DPAD_DOWN).press(KEYCODE_DPAD_DOWN).press(KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof TvBookDetailActivity && routeCached(100102));
        // Taking the next route moves progress on, and the list then shows the second book
        // unlocked and current while the third stays locked.
        assertEquals(100102, cache.nextBookRoute().getLong("bookid"));

        // Back on the list the second book is open and marked current.
        app.press(KEYCODE_BACK).until(() -> app.front() instanceof HomePageActivity && !locked(1));
        assertEquals(View.VISIBLE, grading().getChildAt(1).findViewById(R.id.imgCur).getVisibility());
        assertEquals(View.INVISIBLE, grading().getChildAt(0).findViewById(R.id.imgCur).getVisibility());
        assertTrue(locked(2));

        // The guest's progress passes once to the first user who signs in; another user starts afresh.
        Account account = AppInstances.getAccount();
        ApiServer.User first = ApiServer.createUser("小明");
        ApiServer.User second = ApiServer.createUser("小红");
        // The first sign-in takes over the guest's progress: both index and unlock are 1 for level
        // 1. A second user starts at 0, and switching back gives the first user's 1 again, so
        // progress is kept per user.
        account.updateLoginInfo(false, first.uid, "", first.token);
        assertEquals(1, cache.getLevelIndex(1));
        assertEquals(1, cache.getLevelUnlockIndex(1));
        account.updateLoginInfo(false, second.uid, "", second.token);
        assertEquals(0, cache.getLevelUnlockIndex(1));
        account.updateLoginInfo(false, first.uid, "", first.token);
        assertEquals(1, cache.getLevelUnlockIndex(1));
    }

    /** Asks for a Chinese level list (stage 3) from its start; gives the lists the cache answers. */
    private List<BookListData> level(long levelId) {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        LevelInfo info = new LevelInfo();
        // An id of 2 with stage 3 gives the list key "level_2_3" that the tests then select by, so
        // the key joins the level id and the stage.
        info.setLevelId(levelId);
        info.setStage(3);
        List<BookListData> answers = new ArrayList<>();
        cache.requestLevelList(info, new GsonCallback<BookListData>() {
            @Override
            public void onSuccess(BookListData result) {
                answers.add(result);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        return answers;
    }

    @Test
    public void aNextBookWhoseDetailIsStillLoadingIsWaitedForNotSkipped() {
        List<BookListData> page = level(2);
        app.until(() -> page.size() == 1);
        cache.setCurPageKey("level_2_3");
        // Selecting 200201 in this list makes 200202 the next book.
        cache.selectBookById(200201);
        // With the routes cleared, the next book's detail must load again; meanwhile nextBookRoute
        // gives a null route rather than moving past the book, and once the route is cached the
        // same call gives 200202.
        cache.clearBookRoutes();

        assertNull(cache.nextBookRoute().getString("route"));
        app.until(() -> routeCached(200202));
        assertEquals(200202, cache.nextBookRoute().getLong("bookid"));
    }

    @Test
    public void aLevelWithNoBooksStillAnswersItsCaller() {
        List<BookListData> answers = level(6);
        app.until(() -> answers.size() == 1);
        // An empty level still calls onSuccess once, with no books and hasMore false, so a caller
        // waiting for an answer gets one.
        assertEquals(0, answers.get(0).getBooks().size());
        assertFalse(answers.get(0).getHasMore());
    }

    @Test
    public void pollingAgainWhileTheNextPageLoadsAppendsItOnce() {
        List<BookListData> page = level(4);
        app.until(() -> page.size() == 1);
        cache.setCurPageKey("level_4_3");
        // Book 200415 lies near the end of the loaded page, so prefetch asks for the next one; the
        // second call comes while that load is still running.
        cache.selectBookById(200415);
        cache.prefetchBooksIfNeeded();
        cache.prefetchBooksIfNeeded();
        app.until(() -> books("level_4_3") >= 25).settle(500);
        // Settling another 500 ms after reaching 25 books shows that the page was appended once,
        // not twice.
        assertEquals(25, books("level_4_3"));
    }

    private ViewGroup grading() {
        // The check for null covers the moments when no activity is in front yet.
        return app.front() == null ? null : app.front().findViewById(R.id.gridView);
    }

    private boolean locked(int position) {
        return grading().getChildAt(position).findViewById(R.id.ivLock).getVisibility() == View.VISIBLE;
    }

    /** Whether the book's detail (its routes) is in the cache; the detail screen prefetches the next ones. */
    private static boolean routeCached(long bookId) {
        return map("bookRouteMap").containsKey(bookId);
    }

    /** How many books the cache holds for a list key. */
    private static int books(String key) {
        return ((BookListData) map("bookListMap").get(key)).getBooks().size();
    }

    private static Map<?, ?> map(String name) {
        try {
            Field map = BookRouteCache.class.getDeclaredField(name);
            map.setAccessible(true);
            // The maps are static fields, so get takes null in place of an instance.
            return (Map<?, ?>) map.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
