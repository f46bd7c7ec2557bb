/*
 * Checks three device-side behaviours under Robolectric: a stored environment value changes the
 * hosts used on the next simulated process start, a downloaded country file replaces the bundled
 * list until a malformed one is dropped, and the verify-code button swaps its outlined background
 * for a grey fill while it waits. The tests share process-wide singletons (PrivacyManager,
 * CountryRepository, HostManager), so the @After step puts them back before the next test runs.
 */
package com.alvevel.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.bootstrap.AppStartTest;

import com.alvevel.business.util.resource.ResourceManager;
import com.alvevel.business.widget.input.CountryRepository;
import com.alvevel.business.widget.input.InputVerifyCodeRoundView;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.utils.PrivacyManager;
import com.obvalia.network.HostManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import testsupport.AppDriver;

/** The stored environment at start, the country list's JSON cache, the code button's drawables. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /** The Application started here keeps no listeners, the one country list its bundled rows, for later tests. */
    @After
    public void forgetThatStart() {
        // PrivacyManager keeps its listeners in a static list, so they would outlive this test's
        // Application unless cleared here.
        ReflectionHelpers.<List<?>>getStaticField(PrivacyManager.class, "listeners").clear();
        // parseCountries is private, so it is called by reflection with the bundled country.json
        // asset, refilling the singleton that the download test overwrote.
        ReflectionHelpers.callInstanceMethod(CountryRepository.getInstance(), "parseCountries",
                ReflectionHelpers.ClassParameter.from(JSONArray.class, JsonUtil.readJsonArrayFromAsset(
                        RuntimeEnvironment.getApplication().getAssets(), "country.json", "UTF-8")));
    }

    @Test
    public void aStoredTestEnvironmentPointsTheNextStartAtTheTestHosts() {
        AppDriver.agreePrivacy();
        // Before any environment value is stored, agreeing to privacy yields these four hosts in
        // this order.
        assertEquals(List.of("main.example", "fallback.example", "api.main.example", "api.backup.example"),
                HostManager.getHosts());
        // commit() writes synchronously, so the value is stored before the simulated restart reads
        // the default preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("key_current_env", 2).commit();
        AppStartTest.newProcessStart();
        // After the restart, the stored value 2 leaves exactly these two hosts.
        assertEquals(List.of("staging.example", "api.test.main.example"), HostManager.getHosts());
    }

    @Test
    public void aDownloadedCountryListReplacesTheBundledOneAndABrokenOneIsDropped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The list reference is taken before the update; its size of 1 afterwards shows the
        // repository refills this same list instead of handing out a new one.
        List<?> countries = CountryRepository.getInstance().getCountries();
        assertEquals("86", CountryRepository.getInstance().getCountries().get(0).getCode());
        // The cache path is the files dir plus "resource/" plus the resource key passed to
        // update() below.
        File cache = new File(app.getFilesDir(), "resource/country");
        Files.createDirectories(cache.getParentFile().toPath());
        Files.writeString(cache.toPath(), "[{\"area\":\"44\",\"english\":\"United Kingdom\",\"chinese\":\"英国\"}]");
        // update reads the one-row array from the cache file, so the bundled rows are replaced by
        // the single "44" entry.
        ResourceManager.getInstance().update("country");
        assertEquals(1, countries.size());
        assertEquals("英国", CountryRepository.getInstance().getCountries().get(0).getCountryCn());

        // A JSON object instead of an array cannot be parsed as a list, so update deletes the file
        // and keeps the previous "44" list.
        Files.writeString(cache.toPath(), "{\"area\":\"1\"}");
        ResourceManager.getInstance().update("country");
        assertFalse(cache.exists());
        assertEquals("44", CountryRepository.getInstance().getCountries().get(0).getCode());
    }

    @Test
    public void theCodeButtonIsAnOutlineUntilItWaitsThenAGreyFill() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputVerifyCodeRoundView code = new InputVerifyCodeRoundView(host);
        ReflectionHelpers.callInstanceMethod(code, "onFinishInflate");
        TextView send = code.findViewById(R.id.text_verify_code);
        ShadowGradientDrawable outline = shadowOf((GradientDrawable) send.getBackground());
        // Before any wait, the background is a 1 px stroke in c32d2ff and the button can be
        // pressed.
        assertEquals(1, outline.getStrokeWidth());
        assertEquals(host.getColor(R.color.c32d2ff), outline.getStrokeColor());
        assertTrue(send.isEnabled());

        // In the wait style the background is a filled 0x80CCCCCC drawable with no stroke, and the
        // button is disabled.
        code.setWaitStyle("59s");
        GradientDrawable wait = (GradientDrawable) send.getBackground();
        assertEquals(0x80CCCCCC, shadowOf(wait).getLastSetColor());
        assertEquals(0, shadowOf(wait).getStrokeWidth());
        assertFalse(send.isEnabled());
    }
}
