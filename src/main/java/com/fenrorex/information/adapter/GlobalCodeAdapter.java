/*
 * Alternative adapter for the same country code list, built on LQRAdapterForRecyclerView, reusing
 * CountryCodeAdapter's flag strings but using layout resource ids as view types. getItemViewType
 * maps each bean's flag to a layout, and convert fills title rows with the initial and every other
 * row with name and code.
 */
package com.fenrorex.information.adapter;

import android.content.Context;

import com.fenrorex.information.R;
import com.fenrorex.information.entity.CountryCodeBean;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.List;

public class GlobalCodeAdapter extends LQRAdapterForRecyclerView<CountryCodeBean> {

    public final static int ITEM_TITLE = R.layout.item_country_code_title_layout;
    public final static int ITEM_COMMON = R.layout.item_country_code_common_layout;
    public final static int ITEM_TOP = R.layout.item_country_code_top_layout;
    public final static int ITEM_MIDDLE = R.layout.item_country_code_moddle_layout;
    public final static int ITEM_BOTTOM = R.layout.item_country_code_bottom_layout;

    public GlobalCodeAdapter(Context context, List<CountryCodeBean> data) {
        super(context, data);
    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, CountryCodeBean item, int position) {
        // Any flag other than the title flag is bound as a country row; the number is shown bare,
        // without the plus sign CountryCodeAdapter adds.
        if (item.getFlag().equals(CountryCodeAdapter.FLAG_TITLE)) {
            helper.setText(R.id.tv_item_country_code_list_title, item.getInitial());
        } else {
            helper.setText(R.id.tv_item_name, item.getChinaName());
            helper.setText(R.id.tv_item_code, item.getNumber());
        }
    }

    //列表有多种样式，按flag返回对应的布局作为类型
    @Override
    public int getItemViewType(int position) {
        CountryCodeBean bean = getData().get(position);
        if (bean.getFlag().equals(CountryCodeAdapter.FLAG_TITLE)) {
            return ITEM_TITLE;
        } else {
            if (bean.getFlag().equals(CountryCodeAdapter.FLAG_COMMON)) {
                return ITEM_COMMON;
            } else if (bean.getFlag().equals(CountryCodeAdapter.FLAG_TOP)) {
                return ITEM_TOP;
            } else if (bean.getFlag().equals(CountryCodeAdapter.FLAG_MIDDLE)) {
                return ITEM_MIDDLE;
            } else if (bean.getFlag().equals(CountryCodeAdapter.FLAG_BOTTOM)) {
                return ITEM_BOTTOM;
            }
        }
        // The search flag and unknown flags fall through to view type 0, as no layout is listed
        // for them.
        return 0;
    }
}
