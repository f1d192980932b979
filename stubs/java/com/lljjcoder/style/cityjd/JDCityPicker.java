// Stand-in for CityPicker (com.lljjcoder): no registry serves it.
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Asks for a province, then one of its cities, then one of its districts, each from a list dialog,
 * and reports the three; backing out of any list reports a cancel. The regions come from the raw
 * resource citypicker_data (provinces with their cities and districts).
 */
public class JDCityPicker {
    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /** The config's only show type (PRO_CITY_DIS) is how this picker always works. */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        try {
            JSONArray provinces = loadRegions();
            ask("请选择省份", names(provinces), p -> {
                JSONObject province = provinces.getJSONObject(p);
                JSONArray cities = province.getJSONArray("cities");
                ask(province.getString("name"), names(cities), c -> {
                    JSONObject city = cities.getJSONObject(c);
                    JSONArray districts = city.getJSONArray("districts");
                    ask(province.getString("name") + " " + city.getString("name"), names(districts), d -> {
                        if (listener != null) {
                            listener.onSelected(new ProvinceBean(province.getString("name")),
                                    new CityBean(city.getString("name")), new DistrictBean(districts.getString(d)));
                        }
                    });
                });
            });
        } catch (JSONException e) {
            throw new IllegalStateException("citypicker_data is not valid", e);
        }
    }

    private interface Choice {
        void chosen(int which) throws JSONException;
    }

    private void ask(String title, String[] names, Choice choice) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (dialog, which) -> {
                    try {
                        choice.chosen(which);
                    } catch (JSONException e) {
                        throw new IllegalStateException("citypicker_data is not valid", e);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    /** The names of a list of regions: the "name" of each object, or the strings themselves. */
    private static String[] names(JSONArray regions) throws JSONException {
        String[] names = new String[regions.length()];
        for (int i = 0; i < names.length; i++) {
            Object region = regions.get(i);
            names[i] = region instanceof JSONObject ? ((JSONObject) region).getString("name") : region.toString();
        }
        return names;
    }

    private JSONArray loadRegions() throws JSONException {
        int id = context.getResources().getIdentifier("citypicker_data", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONArray(scanner.next());
        } catch (IOException e) {
            throw new IllegalStateException("citypicker_data cannot be read", e);
        }
    }
}
