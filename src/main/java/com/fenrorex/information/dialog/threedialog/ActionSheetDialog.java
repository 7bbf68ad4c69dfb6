/*
 * Bottom sheet of text options built in code without a layout file. The chained setters only store
 * colours and flags in fields. onCreate reads them to build a vertical column with an optional
 * title, a ListView of the items and an optional cancel row, then pins the window to the bottom at
 * full width. Dialog runs onCreate once, so setters called after the first show change nothing
 * visible. Item taps go to OnOperItemClickL and leave the sheet open; the cancel row just
 * dismisses it.
 */
package com.fenrorex.information.dialog.threedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorex.information.R;

/**
 * 底部弹出的选项列表。Tapping an item only calls OnOperItemClickL with its position; the caller
 * dismisses the sheet. The look set by the chained setters is applied when the sheet is first shown.
 */
public class ActionSheetDialog extends Dialog {
    /**
     * Each entry is one list row, and a row's position is its index in this array.
     */
    private final String[] mItems;
    /**
     * Colour behind a row while it is pressed, used by pressDrawable.
     */
    private int mItemPressColor = Color.LTGRAY;
    private int mItemTextColor = Color.BLACK;
    private int mDividerColor = Color.LTGRAY;
    /**
     * Background of the whole column, and also the unpressed row background.
     */
    private int mLvBgColor = Color.WHITE;
    private boolean mIsTitleShow = true;
    private boolean mIsCancleShow = true;
    private OnOperItemClickL mOnOperItemClickL;

    /**
     * @param animateView the view the sheet would animate from; the sheet has no animation, so it is unused
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items;
    }

    public ActionSheetDialog itemPressColor(int color) {
        mItemPressColor = color;
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    public ActionSheetDialog dividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    public ActionSheetDialog lvBgColor(int color) {
        mLvBgColor = color;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public ActionSheetDialog isCancleShow(boolean isCancleShow) {
        mIsCancleShow = isCancleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mLvBgColor);
        if (mIsTitleShow) {
            // The title gets no press drawable or click listener, so it does not react to touch.
            TextView title = itemView(context);
            title.setText(R.string.action_sheet_title);
            title.setTextColor(mItemTextColor);
            root.addView(title);
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(mLvBgColor);
        listView.setDivider(new ColorDrawable(mDividerColor));
        listView.setDividerHeight(1);
        // Resource id 0 is never inflated because getView below builds rows itself. The base
        // ArrayAdapter view code would fail on it.
        listView.setAdapter(new ArrayAdapter<String>(context, 0, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views come only from this getView, so a non-null convertView is always
                // one of these TextViews.
                TextView tv = convertView != null ? (TextView) convertView : itemView(getContext());
                tv.setText(getItem(position));
                // A new StateListDrawable is made for every bind, so no two rows share one
                // drawable and its pressed state.
                tv.setBackgroundDrawable(pressDrawable());
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    // The title sits outside the ListView, so position 0 is the first item even
                    // when the title is shown.
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);
        if (mIsCancleShow) {
            TextView cancle = itemView(context);
            cancle.setText(R.string.cancle);
            // The cancel row gets its own pressed highlight but never calls OnOperItemClickL.
            cancle.setBackgroundDrawable(pressDrawable());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8dp gap shows the root background between the list and the cancel row.
            lp.topMargin = dp(8);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss only. The item listener is not told about a cancel.
                    dismiss();
                }
            });
            root.addView(cancle, lp);
        }
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView so the window spans the screen width and wraps its content
        // height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView itemView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // 48dp minimum height and 17sp text for every row, including the title and cancel.
        tv.setMinHeight(dp(48));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTextColor(mItemTextColor);
        return tv;
    }

    private StateListDrawable pressDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it must stay last, or the pressed colour would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mItemPressColor));
        drawable.addState(new int[]{}, new ColorDrawable(mLvBgColor));
        return drawable;
    }

    private int dp(int dp) {
        // Converts to pixels with rounding to the nearest value. Example: at density 1.33, dp(8)
        // is 10.64 + 0.5, which becomes 11.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
