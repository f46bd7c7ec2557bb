/*
 * Builds a BannerView over a BannerDataSource that reads a plain list of test-server image URLs on
 * every call. The test then checks its page dots, auto play with wrap-around, tap reporting, and
 * how it hides when a reload finds no items. Time is advanced with the driver's settle() so the
 * auto-play timer fires a known number of times.
 */
package com.alvevel.business.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import app.paging.BannerDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

/** The banner over a BannerDataSource, its dots, auto play and taps. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void bannerShowsADotPerPageTurnsByItselfReportsTapsAndHidesWhenEmpty() {
        AppDriver.pointAtServer();
        AppDriver driver = new AppDriver();
        Activity host = driver.start(Activity.class).front();
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            urls.add("https://" + ApiServer.shared() + "/img/banner-" + i + "-640x320.png");
        }
        BannerView banner = new BannerView(host);
        host.setContentView(banner);
        List<Integer> taps = new ArrayList<>();
        banner.setOnBannerClickListener((item, index) -> taps.add(index));
        // The source reads urls on every call, so clearing the list later gives zero items without
        // setting a new source.
        banner.setList(new BannerDataSource<BannerItem>() {
            @Override
            public BannerItem itemAt(int index) {
                return () -> urls.get(index);
            }

            @Override
            public int itemCount() {
                return urls.size();
            }
        });
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        // One dot per page, and the first page's dot starts selected.
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        BannerView.SizeConfig config = new BannerView.SizeConfig();
        config.pageMargin = config.sideMargin = config.peekMargin = config.verticalPadding = -1;
        config.autoPlay = true;
        banner.setSizeConfig(config);
        banner.setIntervalMillSeconds(1000);
        // With a 1000 ms interval, 1200 ms is enough for exactly one turn, from page 0 to page 1.
        driver.settle(1200);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        driver.settle(2000);
        // Two more turns take it 1 → 2 → 0, wrapping from the last page to the first.
        assertEquals(0, pager.getCurrentItem());   // from the last page back to the first

        pager.getChildAt(0).performClick();
        // The tap listener receives the index of the page that was tapped.
        assertEquals(List.of(0), taps);

        boolean[] shown = {true};
        banner.setOnBannerVisibleChangeListener(show -> shown[0] = show);
        urls.clear();
        // The reload finds itemCount 0, so the banner goes GONE and tells the visibility listener
        // false.
        banner.onLoaded(true, true, "");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(false, shown[0]);
    }
}
