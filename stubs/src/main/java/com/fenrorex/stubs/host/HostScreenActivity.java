/*
 * Stand-in for the host app's screens of other modules (history combos, global net plans, offline
 * packets, settings, map route planning), which are not rebuilt here. It shows which screen was
 * asked for, by intent action or, for an ARouter navigation (which sets no action), by the route
 * path registered for it in CommonApplication, and every extra it was given.
 */
package com.fenrorex.stubs.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.util.TreeSet;

public class HostScreenActivity extends Activity {
    public static final String MAP_PLAN_PATH = "/map_service/map_plan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        StringBuilder text = new StringBuilder("请求的页面：")
                .append(action != null ? action : MAP_PLAN_PATH)
                .append("\n收到的参数：\n");
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.isEmpty()) {
            text.append("（无）\n");
        } else {
            describe(extras, "  ", text);
        }
        TextView view = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(16);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }

    private static void describe(Bundle bundle, String indent, StringBuilder out) {
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            out.append(indent).append(key).append(" = ");
            if (value instanceof Bundle) {
                out.append("\n");
                describe((Bundle) value, indent + "  ", out);
            } else {
                out.append(show(value)).append("\n");
            }
        }
    }

    private static String show(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return String.valueOf(value);
        }
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < Array.getLength(value); i++) {
            out.append(i > 0 ? ", " : "").append(show(Array.get(value, i)));
        }
        return out.append("]").toString();
    }
}
