/* Stand-in for the SmartTable library's table view (com.bin.david.form.core.SmartTable): a vertical
   list with one text line per row it is given, cells joined by " | ". */
package com.bin.david.form.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SmartTable extends LinearLayout {

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<String[]> rows) {
        removeAllViews();
        for (String[] row : rows) {
            TextView tv = new TextView(getContext());
            tv.setText(TextUtils.join(" | ", row));
            addView(tv);
        }
    }
}
