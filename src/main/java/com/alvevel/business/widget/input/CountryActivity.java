/*
 * Lets the user pick a country from a list and returns its code to the caller as an activity
 * result. initData takes the repository's live country list, and initViews wraps it in a
 * CountryAdapter. A tap on a row returns that row's code and closes the screen. The adapter
 * listens to the repository, so onDestroy releases it.
 */
package com.alvevel.business.widget.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.ui.base.BaseActivity;

import app.kit.data.Param;
import lib.kit.route.Router;

import java.util.ArrayList;

public class CountryActivity extends BaseActivity {

    private ListView listView;
    private CountryAdapter adapter;

    private ArrayList<CountryInfo> countries;

    /**
     * Opens the screen through the router path, with the given code stored under request_code in
     * the route parameters.
     */
    public static void launch(Activity activity, int requestCode) {
        Param params = new Param();
        params.put("request_code", requestCode);
        Router.getInstance().open(
                activity,
                "/account/register/phone/countries",
                params);
    }

    @Override
    protected int getLayoutResId() {
        return RecyclerLayoutRes.activity_ac_country;
    }

    @Override
    protected void getViews() {
        listView = this.findViewById(RecyclerResIds.lvCountry);
    }

    @Override
    protected boolean initData() {
        // Takes the repository's own list rather than a copy, so later reloads refill the same
        // list the adapter shows.
        countries = CountryRepository.getInstance().getCountries();
        return true;
    }

    @Override
    protected void initViews() {
        adapter = new CountryAdapter(this, countries);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions at or past the adapter's count, so getItem is never asked for
                // an index the list lacks.
                if (position < adapter.getCount()) {
                    Intent i = new Intent();
                    String countryCode = ((CountryInfo) adapter.getItem(position)).getCode();
                    // The caller reads the picked code from the CountryCode extra when the result
                    // is RESULT_OK.
                    i.putExtra("CountryCode", countryCode);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter from the singleton repository, which would otherwise keep
        // notifying it after the screen is gone.
        if (null != adapter) {
            adapter.release();
        }
    }

    @Override
    protected void registerListeners() {

    }
}
