/*
 * Exercises InputPhoneNumberRoundView in a started activity: typed digits reach its listener and
 * getters, and tapping its code label goes through CountryActivity and changes the country code.
 * The view builds its children in onFinishInflate, so the test calls that before using any of its
 * fields. The activity result is read from Robolectric's shadow and handed back by hand, because
 * nothing delivers it to the host.
 */
package com.alvevel.business.widget.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.ListView;

import com.alvevel.reading.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

/** The phone login inputs, as their layouts build them (they inflate their children when inflated). */
@RunWith(RobolectricTestRunner.class)
public class LoginInputsTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void phoneFieldTakesDigitsAndItsCodeComesFromTheCountryList() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        Activity host = driver.start(Activity.class).front();
        InputPhoneNumberRoundView phone = new InputPhoneNumberRoundView(host);
        // The children exist only after onFinishInflate; phoneInput and codeText would be unset
        // without this call.
        phone.onFinishInflate();
        host.setContentView(phone);
        List<String> typed = new ArrayList<>();
        phone.phoneInput.setOnTextChangedListener(typed::add);
        phone.phoneInput.editText.setText("13800000000");
        // One setText fires the listener once with the whole text.
        assertEquals(List.of("13800000000"), typed);
        assertEquals("13800000000", phone.getPhone());
        assertEquals(InputType.TYPE_CLASS_NUMBER, phone.phoneInput.editText.getInputType());
        // Before any choice is made, the code is "86", the first bundled country.
        assertEquals("86", phone.getCountryCode());

        // The code label opens the country list for result 2001; a row ends it with its code.
        phone.codeText.performClick();
        driver.settle(100);
        // The host started the country list for result with request code 2001.
        assertEquals(2001, shadowOf(host).getNextStartedActivityForResult().requestCode);
        Activity countries = driver.front();
        assertTrue(countries instanceof CountryActivity);
        ListView list = countries.findViewById(R.id.lvCountry);
        // Clicking row 1, whose code is "852", finishes the list with RESULT_OK and puts the code
        // in the "CountryCode" extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(countries.isFinishing());
        ShadowActivity result = shadowOf(countries);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result is handed over here by hand; the label then shows the code with a "+" prefix.
        phone.setCountryCode(result.getResultIntent().getStringExtra("CountryCode"));
        assertEquals("852", phone.getCountryCode());
        assertEquals("+852", phone.codeText.getText().toString());
    }
}
