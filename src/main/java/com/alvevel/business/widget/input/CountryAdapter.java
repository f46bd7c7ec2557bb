/*
 * Feeds the country list to a ListView, one text row per country. The constructor registers the
 * adapter as a repository listener, so onCountriesUpdated redraws the rows whenever the repository
 * refills its shared list. release must be called to drop that registration.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import com.obvalia.utils.DensityUtils;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter implements CountryRepository.CountryListener {

    private final Context context;
    private final ArrayList<CountryInfo> countries;

    public CountryAdapter(Context context, ArrayList<CountryInfo> countries) {
        this.context = context;
        // Keeps the caller's list as it is; when that is the repository's list, refills become
        // visible after notifyDataSetChanged.
        this.countries = countries;
        CountryRepository.getInstance().addListener(this);
    }

    @Override
    public void onCountriesUpdated() {
        notifyDataSetChanged();
    }

    public void release() {
        CountryRepository.getInstance().removeListener(this);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (countries == null) return 0;
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Takes a recycled row's holder from its tag, so the row is inflated and findViewById runs
        // only the first time.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(RecyclerLayoutRes.view_item_country, null);
            holder.countryName = convertView.findViewById(RecyclerResIds.tv_country);
            convertView.setTag(holder);
        }
        CountryInfo countryInfo = (CountryInfo) getItem(position);
        // Shows countryCn when the language check is true, otherwise country.
        if (DensityUtils.isChineseLanguage()) {
            holder.countryName.setText(countryInfo.getCountryCn());
        } else {
            holder.countryName.setText(countryInfo.getCountry());
        }


        return convertView;
    }

    private class ViewHolder {
        private TextView countryName;
    }
}
