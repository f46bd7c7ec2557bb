/*
 * Lazily created singleton that loads the country list once. It reads the file ResourceManager
 * knows under "country" and falls back to the bundled country.json asset. It keeps one list, which
 * each parse clears and refills before telling the listeners. getCountries hands out that same
 * list, so holders see reloads in place. It also listens to ResourceManager and reloads the file
 * when the country resource changes.
 */
package com.alvevel.business.widget.input;

import android.text.TextUtils;

import com.alvevel.business.util.resource.ResourceManager;
import com.obvalia.utils.AppContext;
import com.alvevel.business.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryRepository implements ResourceManager.ResourceListener {
    public interface CountryListener {
        void onCountriesUpdated();
    }

    public static CountryRepository getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The instance is built on the first getInstance call, and class initialisation makes that
     * thread-safe.
     */
    private static class Holder {
        private static final CountryRepository INSTANCE = new CountryRepository();
    }

    private final ArrayList<CountryInfo> countries = new ArrayList<>();
    /**
     * A copy-on-write set lets listeners be added or removed while parseCountries iterates, and a
     * listener is never held twice.
     */
    private final CopyOnWriteArraySet<CountryListener> listeners = new CopyOnWriteArraySet<>();

    private CountryRepository() {
        // No listener can have been added yet, so this first parse notifies nobody.
        if (!loadCache()) {
            JSONArray json = JsonUtil.readJsonArrayFromAsset(AppContext.getContext().getApplicationContext().getAssets(), "country.json", "UTF-8");
            if (json != null) {
                parseCountries(json);
            }
        }

        ResourceManager.getInstance().addListener(this);
    }

    private boolean loadCache() {
        String path = ResourceManager.getInstance().getFilePath("country");
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        JSONArray json = JsonUtil.readJsonArrayFromFile(file, "UTF-8");
        // An unreadable file is deleted and the current list stays as it was, so a bad update
        // keeps the earlier data.
        if (json == null) {
            file.delete();
            return false;
        }

        parseCountries(json);
        return true;
    }

    private void parseCountries(JSONArray json) {
        countries.clear();
        for (int i = 0; i < json.length(); i++) {
            JSONObject o = json.optJSONObject(i);
            CountryInfo country = new CountryInfo().parse(o);
            countries.add(country);
        }
        for (CountryListener listener : listeners) {
            listener.onCountriesUpdated();
        }
    }

    @Override
    public void onResourceUpdated(String key) {
        if ("country".equals(key)) {
            loadCache();
        }
    }

    public ArrayList<CountryInfo> getCountries() {
        return countries;
    }

    public void addListener(CountryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CountryListener listener) {
        listeners.remove(listener);
    }
}
