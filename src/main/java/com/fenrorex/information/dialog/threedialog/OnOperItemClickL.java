/*
 * Callback for an item click, receiving AdapterView's usual parent, view, position and id
 * arguments.
 */
package com.fenrorex.information.dialog.threedialog;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
