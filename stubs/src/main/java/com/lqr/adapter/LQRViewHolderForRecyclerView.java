/*
 * Stand-in for LQRAdapterLibrary's RecyclerView holder (library not served by Maven Central).
 */
package com.lqr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class LQRViewHolderForRecyclerView extends RecyclerView.ViewHolder {

    public LQRViewHolderForRecyclerView(View itemView) {
        super(itemView);
    }

    /** Sets the text of the TextView with id viewId inside the row. */
    public LQRViewHolderForRecyclerView setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }
}
