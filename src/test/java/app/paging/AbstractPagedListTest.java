/*
 * Pages a level's books through a minimal AbstractPagedList against the test server. It checks
 * that refresh loads the first page and loadMore appends pages until the server reports no more. A
 * new refresh starts over from the first page.
 */
package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.share.ApiHelper;

import com.obvalia.network.NetworkSettings;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import testsupport.AppDriver;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractPagedListTest {

    /** The books of one level, 10 a page, as the level grid pages them. */
    static class LevelBooks extends AbstractPagedList<Long> {
        final Context context;

        LevelBooks(Context context) {
            this.context = context;
        }

        @Override
        protected Long parseItem(JSONObject rawData) {
            // An item without "bookid" becomes 0.
            return rawData.optLong("bookid");
        }

        @Override
        protected void putRequestParams(JSONObject params) {
            try {
                params.put("difficulty", 1).put("booktype", 0).put("limit", 10);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        protected NetworkSettings getRequestMode() {
            return NetworkSettings.with(context);
        }

        @Override
        protected String getRequestUrl() {
            return ApiHelper.buildUrlPath("/ugc/picturebook/level/list");
        }

        @Override
        protected boolean isDuplicate(Long item) {
            // A book already in the list is treated as a duplicate by id.
            return items.contains(item);
        }

        @Override
        protected void onLoadFailed(String errorMessage) {
        }
    }

    @Test
    public void refreshLoadsMoreAndStopsWhenTheServerHasNoMore() {
        Context app = AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        LevelBooks list = new LevelBooks(app);
        List<Boolean> loads = new ArrayList<>();
        // Each load callback records whether it both succeeded and reported a change.
        list.addLoadListener((ok, changeUpdated, msg) -> loads.add(ok && changeUpdated));

        list.refresh();
        new AppDriver().until(() -> loads.size() == 1);
        assertEquals(10, list.itemCount());
        // A full first page means the server has more.
        assertTrue(list.hasMore());
        Long first = list.itemAt(0);

        list.loadMore();
        new AppDriver().until(() -> loads.size() == 2);
        list.loadMore();
        new AppDriver().until(() -> loads.size() == 3);
        // Two more pages bring the total to 25 (10, 10, then 5). The short last page ends hasMore.
        assertEquals(25, list.itemCount());
        assertFalse(list.hasMore());
        // The refresh callback records false, while both loadMore callbacks record true.
        assertEquals(List.of(false, true, true), loads);

        list.refresh();
        new AppDriver().until(() -> loads.size() == 4);
        // Refresh drops the appended pages and shows the same first page again.
        assertEquals(10, list.itemCount());
        assertEquals(first, list.itemAt(0));
    }
}
