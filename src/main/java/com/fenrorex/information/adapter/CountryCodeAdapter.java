/*
 * Feeds a RecyclerView with a country code list in which each CountryCodeBean's string flag picks
 * the row kind: section title, search bar, or one of four country row styles. getItemViewType
 * parses the flag to an int, onCreateViewHolder maps that int to a layout and holder, and
 * onBindViewHolder fills the holder according to its class. Country rows and the search bar report
 * taps through an optional OnItemClickCallback, which is read at tap time, so it can be set after
 * binding.
 */
package com.fenrorex.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.entity.CountryCodeBean;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<CountryCodeBean> mDatas;

    /**
     * Flag strings stored on each bean; getItemViewType parses them with Integer.parseInt, so each
     * must be a decimal number, and "3" for example becomes view type 3.
     */
    public static final String FLAG_TITLE = "0";
    public static final String FLAG_COMMON = "1";
    public static final String FLAG_TOP = "2";
    public static final String FLAG_MIDDLE = "3";
    public static final String FLAG_BOTTOM = "4";
    public static final String FLAG_SEARCH = "5";


    public CountryCodeAdapter(Context context, List<CountryCodeBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Compares against the parsed constants so it matches the ints getItemViewType produces
        // from bean flags.
        if (viewType == Integer.parseInt(FLAG_TITLE)) {//标题
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code_title_layout, parent, false);
            return new CountryCodeTitleViewHolder(itemView);
        } else if (viewType == Integer.parseInt(FLAG_COMMON)) {//普通item
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code_common_layout, parent, false);
            // Common, top, middle and bottom rows share CountryCodeViewHolder, so all four layouts
            // need the same root, name and code view ids; only the layout file differs.
            return new CountryCodeViewHolder(itemView);
        } else if (viewType == Integer.parseInt(FLAG_TOP)) {//顶部item
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code_top_layout, parent, false);
            return new CountryCodeViewHolder(itemView);
        } else if (viewType == Integer.parseInt(FLAG_MIDDLE)) {//中间item
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code_moddle_layout, parent, false);
            return new CountryCodeViewHolder(itemView);
        } else if (viewType == Integer.parseInt(FLAG_BOTTOM)) {//底部item
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code_bottom_layout, parent, false);
            return new CountryCodeViewHolder(itemView);
        } else if (viewType == Integer.parseInt(FLAG_SEARCH)){//搜索栏
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code_search_layout, parent, false);
            return new CountryCodeSearchViewHolder(itemView);
        }
        // Reached only for a view type outside 0 to 5.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each holder kind reads different fields: country rows the name and number, title rows
        // the initial, and the search row nothing from the bean.
        CountryCodeBean countryCodeBean = mDatas.get(position);
        if (holder instanceof CountryCodeViewHolder) {
            ((CountryCodeViewHolder) holder).mName.setText(countryCodeBean.getChinaName());
            ((CountryCodeViewHolder) holder).mCode.setText("+" + countryCodeBean.getNumber());
            ((CountryCodeViewHolder) holder).mRoot_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is looked up when the row is tapped and receives the position
                    // this row was bound at, which indexes mDatas.
                    if (null != mCallback) {
                        mCallback.onItemClick(position);
                    }
                }
            });
        } else if (holder instanceof CountryCodeTitleViewHolder) {
            ((CountryCodeTitleViewHolder) holder).mList_title.setText(countryCodeBean.getInitial());
        } else if (holder instanceof CountryCodeSearchViewHolder) {
            ((CountryCodeSearchViewHolder) holder).mSearch_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCallback) {
                       mCallback.onItemSearchClick();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {//列表item数量大小
        // A null list yields zero rows, so getItemViewType and onBindViewHolder, which index
        // mDatas without a null check, are never asked for a row.
        if (null != mDatas) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {//根据不同位置返回不同类型
        CountryCodeBean countryCodeBean = mDatas.get(position);
        // A flag that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(countryCodeBean.getFlag());
    }


    /**
     * Holder for all four country row layouts; tapping its root view selects that country.
     */
    public class CountryCodeViewHolder extends RecyclerView.ViewHolder {

        private final TextView mName;
        private final TextView mCode;
        private final LinearLayout mRoot_view;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            mRoot_view = itemView.findViewById(R.id.ll_item_country_code_root_view);
            mName = itemView.findViewById(R.id.tv_item_name);
            mCode = itemView.findViewById(R.id.tv_item_code);
        }
    }


    public class CountryCodeTitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView mList_title;

        public CountryCodeTitleViewHolder(View itemView) {
            super(itemView);
            mList_title = itemView.findViewById(R.id.tv_item_country_code_list_title);
        }
    }

    public class CountryCodeSearchViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mSearch_root_view;

        public CountryCodeSearchViewHolder(View itemView) {
            super(itemView);
            mSearch_root_view = itemView.findViewById(R.id.ll_country_code_search_root_view);
        }
    }


    /**
     * Optional; while null, taps on country rows and on the search bar do nothing.
     */
    private OnItemClickCallback mCallback;

    public void setOnItemClickCallback(OnItemClickCallback callback) {
        mCallback = callback;
    }

    /**
     * onItemClick gets the row position in the adapter's list, and the constructor stores the
     * caller's list itself, so the caller can look the bean up in the list it passed in.
     */
    public interface OnItemClickCallback {
        void onItemClick(int position);

        void onItemSearchClick();
    }
}
