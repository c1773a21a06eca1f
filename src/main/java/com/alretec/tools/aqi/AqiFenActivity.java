/*
 * Reads the raw CSV once in onCreate, groups its rows into a sorted map by their first field, and
 * shows one group at a time in a table whose first row is the header. Dates are ordered as
 * strings, ascending, and the screen starts on the last one. The previous and next views step
 * through that list, and the date view jumps back to its end, with shown holding the current
 * position.
 */
package com.alretec.tools.aqi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alretec.tools.R;
import com.bin.david.form.core.SmartTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * AQI rows of one date from res/raw/aqi.csv (date,station,AQI,level,pollutant), newest date first.
 */
public class AqiFenActivity extends Activity {

    SmartTable table;
    TextView tvNewDate;

    private Unbinder unbinder;
    private String[] header;
    // Rows without their date, by date in ascending order.
    private final Map<String, List<String[]>> rowsByDate = new TreeMap<>();
    private List<String> dates;
    private int shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_fen);
        unbinder = ButterKnife.bind(this);
        // The resource must start with a header line and have at least one data row; with no rows,
        // dates is empty and show(-1) throws.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.aqi), "UTF-8"))) {
            header = withoutDate(in.readLine());
            for (String line; (line = in.readLine()) != null; ) {
                // Example: "d1,S1,55,Good,PM2.5" files {S1, 55, Good, PM2.5} under key d1. A line
                // without a comma makes indexOf return -1, and substring then throws.
                String date = line.substring(0, line.indexOf(','));
                if (!rowsByDate.containsKey(date)) {
                    rowsByDate.put(date, new ArrayList<String[]>());
                }
                rowsByDate.get(date).add(withoutDate(line));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        dates = new ArrayList<>(rowsByDate.keySet());
        show(dates.size() - 1);
    }

    private static String[] withoutDate(String line) {
        // split drops trailing empty fields, so a row that ends in commas comes back shorter than
        // the header.
        String[] f = line.split(",");
        return Arrays.copyOfRange(f, 1, f.length);
    }

    private void show(int index) {
        shown = index;
        String date = dates.get(index);
        tvNewDate.setText(date);
        // A fresh list is built on every call, with the header prepended, so the table always
        // shows the column names above that date's rows.
        List<String[]> rows = new ArrayList<>();
        rows.add(header);
        rows.addAll(rowsByDate.get(date));
        table.setData(rows);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pre:
                // These bounds checks keep shown within 0 to dates.size()-1; at either end the
                // click does nothing.
                if (shown > 0) show(shown - 1);
                break;
            case R.id.tv_after:
                if (shown < dates.size() - 1) show(shown + 1);
                break;
            case R.id.tv_newDate:
                show(dates.size() - 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
