/*
 * Picks an address down three levels from a region file read once at start. readRegions fills
 * mRegions. show refills the single shared item list for a level and records it in mLevel.
 * onItemClick stores mProvince or mCity and moves down a level, or hands the pick to
 * returnAddress, which sets the result and finishes. show(1) needs mProvince set, and show(2)
 * needs mCity set, so the levels must be walked in order.
 */
package cn.tellazo.yylb.ui.user.activity.setting.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellazo.yylb.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择省市区: province, then city, then county, from res/raw/regions (one line per city: province,
 * city, then its counties). The pick goes back with resultCode 0 in the "bundle" extra as
 * returnProvince, returnCity and returnXian.
 */
public class ChoiceAddress extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Province to city to county list. LinkedHashMap keeps insertion order, so each level lists
     * its names in the file's order.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<String>>> mRegions = new LinkedHashMap<>();
    /**
     * The one list the adapter shows; show clears and refills it in place, so the adapter is never
     * replaced.
     */
    private List<String> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tv_title;
    /**
     * 0 lists the provinces, 1 the cities of mProvince, 2 the counties of mCity.
     */
    private int mLevel;
    /**
     * Set by onItemClick at levels 0 and 1 and read by show and returnAddress. Going back up does
     * not clear them; the next pick overwrites them.
     */
    private String mProvince;
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_address);
        tv_title = (TextView) findViewById(R.id.tv_title_choice_address);
        findViewById(R.id.back_layout_choice_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_choice_address);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mItems);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The regions must be read before show(0) lists the map's keys. If reading fails, the
        // province list is just empty.
        readRegions();
        show(0);
    }

    private void readRegions() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getResources().openRawResource(R.raw.regions), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Empty lines and lines starting with "#" are skipped.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Split on single spaces, so a line "P C X Y" gives province P, city C and
                // counties [X, Y]. Each line needs at least a province and a city.
                String[] names = line.split(" ");
                LinkedHashMap<String, List<String>> cities = mRegions.get(names[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<>();
                    mRegions.put(names[0], cities);
                }
                // For a line with only a province and a city, subList(2, length) is empty, which
                // onItemClick treats as a complete pick. A repeated city line replaces the earlier
                // one.
                cities.put(names[1], Arrays.asList(names).subList(2, names.length));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void show(int level) {
        // mLevel changes together with the list, so the next click is read at the level now shown.
        mLevel = level;
        mItems.clear();
        if (level == 0) {
            mItems.addAll(mRegions.keySet());
            tv_title.setText("选择省份");
        } else if (level == 1) {
            // Reads mProvince, so this level is only reached after a province was picked.
            mItems.addAll(mRegions.get(mProvince).keySet());
            tv_title.setText(mProvince);
        } else {
            mItems.addAll(mRegions.get(mProvince).get(mCity));
            tv_title.setText(mProvince + mCity);
        }
        // The adapter wraps mItems itself, so a notification is enough to show the new contents.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name comes from mItems, which at this point holds the names of level mLevel.
        String name = mItems.get(position);
        if (mLevel == 0) {
            mProvince = name;
            show(1);
        } else if (mLevel == 1) {
            mCity = name;
            // A city without counties is a complete pick.
            if (mRegions.get(mProvince).get(mCity).isEmpty()) {
                // An empty county is sent, so the caller gets the province and city with an empty
                // returnXian.
                returnAddress("");
            } else {
                show(2);
            }
        } else {
            returnAddress(name);
        }
    }

    private void returnAddress(String xian) {
        Bundle bundle = new Bundle();
        bundle.putString("returnProvince", mProvince);
        bundle.putString("returnCity", mCity);
        bundle.putString("returnXian", xian);
        // The three values travel in one nested Bundle under "bundle", not as separate extras.
        setResult(0, new Intent().putExtra("bundle", bundle));
        finish();
    }

    /**
     * Back goes up one level. Leaving without a pick answers RESULT_FIRST_USER, still with a
     * bundle: the callers take resultCode 0, which is also RESULT_CANCELED, as a picked region.
     */
    @Override
    public void onBackPressed() {
        if (mLevel > 0) {
            // Going up one level keeps mProvince and mCity; show reads only what the target level
            // needs.
            show(mLevel - 1);
        } else {
            setResult(RESULT_FIRST_USER, new Intent().putExtra("bundle", new Bundle()));
            finish();
        }
    }
}
