/*
 * Robolectric tests for a theme's album screen in a TV-sized landscape configuration. openAlbum
 * points the app at the test server, agrees to privacy, routes to the album from a bare activity
 * and waits for the album to come to the front. BookRouteCacheTest reuses openAlbum. The test then
 * drives D-pad presses through AppDriver to check that the book grid loads its next page only near
 * its end, and that OK opens the focused book's detail in next mode.
 */
package com.alvevel.tv;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.bookroute.BookRouteCache;
import com.alvevel.tv.home.model.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lib.kit.route.Router;
import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ThemeAlbumTest {
    private final AppDriver app = new AppDriver();

    /** Opens a theme's album through the server's theme route, as a row's "more" does. */
    public static void openAlbum(AppDriver app, long themeId) {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        // The router needs an activity to start from, so a plain set-up Activity serves and no app
        // screen comes before the album.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.getInstance().open(from, "/tv/theme/album?pid=407423839891939&themeid=" + themeId + "&language_type=0"));
        app.until(() -> app.front() instanceof TVThemeAlbumActivity);
    }

    @Test
    public void albumShowsTheThemePagesOnDpadAndOpensTheBookInNextMode() {
        openAlbum(app, 14);
        RecyclerView grid = app.front().findViewById(R.id.recView);
        // The first page (18) ends within three lines of the selection, so the second page follows.
        app.until(() -> grid.getAdapter().getItemCount() == 36);
        assertEquals("英文绘本大全", ((TextView) app.front().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Little Reader A-1", ((BookInfo) app.focus().getTag()).title);

        // Two presses move focus to the third of the six loaded lines, and settle(500) shows that
        // no further page is requested there; the third press brings the next 18 books, for 54 in
        // all.
        app.press(KEYCODE_DPAD_DOWN).press(KEYCODE_DPAD_DOWN).settle(500);
        assertEquals(36, grid.getAdapter().getItemCount());
        app.press(KEYCODE_DPAD_DOWN).until(() -> grid.getAdapter().getItemCount() == 54);
        // Six books a line: three lines down from A-1 is A-19.
        BookInfo book = (BookInfo) app.focus().getTag();
        assertEquals("Little Reader A-19", book.title);

        // Opening the detail must hand over the focused book itself: its id and the next flag go
        // in the intent extras, and the shared route cache marks it as the current book.
        app.press(KEYCODE_DPAD_CENTER).until(() -> app.front() instanceof TvBookDetailActivity);
        assertEquals(book.bookid, app.front().getIntent().getLongExtra("key_book_id", 0));
        assertTrue(app.front().getIntent().getBooleanExtra("key_book_next", false));
        assertEquals(book.bookid, BookRouteCache.INSTANCE.getCurrentBook().bookid);
    }
}
