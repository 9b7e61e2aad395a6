/*
 * Shows the country list and returns the chosen entry in two ways at once, as an activity result
 * and as an EventBus post, then closes.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.AreaEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Country list from R.array.country_code_list ("name,code"). A tap returns RESULT_OK with the
 * extras countryName and countryNumber (read by RegisterActivity for request 1002) and posts an
 * AreaEvent (read by DialogchangePhone, whose host activity gets the result).
 */
public class CountryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coogame_country);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each entry must read name,code with a comma, or item[1] is out of range. For example,
        // "Name,44" is listed as "Name  +44".
        final String[] countries = getResources().getStringArray(R.array.country_code_list);
        List<String> names = new ArrayList<>();
        // names keeps the array's order, so a list position indexes countries directly.
        for (String country : countries) {
            String[] item = country.split(",");
            names.add(item[0] + "  +" + item[1]);
        }
        ListView listView = findViewById(R.id.country_lv_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Splits the raw entry again rather than parsing the displayed text, which keeps
                // name and code apart without the added "  +".
                String[] item = countries[position].split(",");
                Intent data = new Intent();
                data.putExtra("countryName", item[0]);
                data.putExtra("countryNumber", item[1]);
                // setResult comes before finish, so the caller sees RESULT_OK. Leaving by back or
                // iv_back sets no result.
                setResult(RESULT_OK, data);
                // The post carries only the code part, for example "44".
                EventBus.getDefault().post(new AreaEvent(item[1]));
                finish();
            }
        });
    }
}
