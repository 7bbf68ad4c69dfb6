/*
 * Searches a list of country codes passed in the launching intent and returns the entry the user
 * picks. bindData builds the adapter over mDatas. searchByKey rebuilds mDatas from the matches in
 * mResultDatas, putting a title row before each run of equal initials and tagging each entry with
 * a position flag for the adapter. Tapping a row sets an OK result holding the number and nano
 * name, then finishes. The three lists are shared state between the search and the adapter
 * callbacks.
 */
package com.fenrorex.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.adapter.CountryCodeAdapter;
import com.fenrorex.information.entity.CountryCodeBean;
import com.fenrorex.information.util.KeyBoardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchCountryCodeActivity extends HeaderActivity implements View.OnClickListener {

    private LinearLayout mHeader_back;
    private TextView mSearch;
    private EditText mEditText;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmpty_layout;
    /**
     * mSourceDatas is the unfiltered input, mResultDatas holds the matches of the last search, and
     * mDatas is the display list, title rows included.
     */
    private ArrayList<CountryCodeBean> mResultDatas, mSourceDatas, mDatas;
    private CountryCodeAdapter mCountryCodeAdapter;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_search_country_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mHeader_back = findViewById(R.id.back);
        mSearch = findViewById(R.id.add_text);
        mEditText = findViewById(R.id.header_editText);
        mRecyclerView = findViewById(R.id.rc_country_code_search_recyclerView);
        mEmpty_layout = findViewById(R.id.ll_country_code_search_empty_layout);
        bindListener();
        bindData();
    }

    private void bindData() {
        mSourceDatas = getIntent().getParcelableArrayListExtra("data");
        mResultDatas = new ArrayList<>();
        mDatas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // mDatas is never reassigned after this; searchByKey clears and refills it in place, so
        // the list given to the adapter here is the one that gets filled.
        mCountryCodeAdapter = new CountryCodeAdapter(mContext, mDatas);
        mCountryCodeAdapter.setOnItemClickCallback(new CountryCodeAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mDatas, the display list with title rows, not mResultDatas.
                CountryCodeBean bean = mDatas.get(position);
                Intent intent = new Intent();
                // The number goes back under the key data and the nano name under nano_code.
                intent.putExtra("data", bean.getNumber());
                intent.putExtra("nano_code", bean.getNanoName());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemSearchClick() {

            }
        });
        mRecyclerView.setAdapter(mCountryCodeAdapter);
    }

    private void bindListener() {
        mHeader_back.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.add_text) {
            // The search runs only when this button is pressed, not as the user types. An empty
            // key matches every entry, because contains("") is true.
            KeyBoardUtils.closeKeybord(mEditText, mContext);
            String key = mEditText.getText().toString();
            searchByKey(key);
        }
    }

    /**
     * Filtering writes mResultDatas and mDatas, which the adapter reads, so it runs on the calling
     * main thread, and the adapter is told of the change in the same pass.
     */
    private void searchByKey(final String key) {
        // Clearing first stops matches from earlier searches from piling up.
        mResultDatas.clear();
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // Matching is a case-sensitive substring test on the Chinese name and
                        // keeps source order. Grouping below therefore needs entries with the same
                        // initial to sit next to each other in the source; if they don't, one
                        // letter gets more than one header.
                        for (CountryCodeBean bean : mSourceDatas) {
                            if (bean.getChinaName().contains(key)) {
                                mResultDatas.add(bean);
                            }
                        }
                        // flag counts how many rows of the current group were already added before
                        // row i-1; zero means row i-1 opens its group.
                        int flag = 0;
                        mDatas.clear();
                        if (mResultDatas.size() > 1) {
                            // The first group's header is added before the loop, because the loop
                            // adds a header only when the initial changes.
                            addHeaderToList(mResultDatas.get(0).getInitial());
                            for (int i = 1; i < mResultDatas.size(); i++) {
                                // Each pass settles the row at i-1 by comparing its initial with
                                // the next row's, case-insensitively. For example, initials A, A,
                                // B give header A, A(2), A(4), header B, B(1).
                                String previousInitial = mResultDatas.get(i - 1).getInitial();
                                String nextInitial = mResultDatas.get(i).getInitial();
                                if (!previousInitial.equalsIgnoreCase(nextInitial)) {
                                    if (flag == 0) {
                                        // 分组只有这一条数据
                                        CountryCodeBean bean = mResultDatas.get(i - 1);
                                        bean.setFlag(CountryCodeAdapter.FLAG_COMMON);
                                        mDatas.add(bean);
                                    } else {
                                        // 分组的最后一条数据
                                        CountryCodeBean bean = mResultDatas.get(i - 1);
                                        bean.setFlag(CountryCodeAdapter.FLAG_BOTTOM);
                                        mDatas.add(bean);
                                    }
                                    flag = 0;
                                    addHeaderToList(mResultDatas.get(i).getInitial());
                                } else {
                                    // 与下一条同组
                                    if (flag == 0) {
                                        // 分组的第一条数据
                                        CountryCodeBean bean = mResultDatas.get(i - 1);
                                        bean.setFlag(CountryCodeAdapter.FLAG_TOP);
                                        mDatas.add(bean);
                                    } else {
                                        // 中间数据
                                        CountryCodeBean bean = mResultDatas.get(i - 1);
                                        bean.setFlag(CountryCodeAdapter.FLAG_MIDDLE);
                                        mDatas.add(bean);
                                    }
                                    flag++;
                                }
                                // Each pass settles only row i-1, so on the last pass the final
                                // row is added here, using the flag as just updated.
                                if (i == mResultDatas.size() - 1) {
                                    // 这是最后一条数据
                                    CountryCodeBean endBean = mResultDatas.get(mResultDatas.size() - 1);
                                    if (flag == 0) {
                                        endBean.setFlag(CountryCodeAdapter.FLAG_COMMON);
                                    } else {
                                        endBean.setFlag(CountryCodeAdapter.FLAG_BOTTOM);
                                    }
                                    mDatas.add(endBean);
                                }
                            }
                            // "0" tells the consumer that rows are ready to show; "1" below means
                            // nothing matched.
                            e.onNext("0");
                        } else if (mResultDatas.size() == 1) {
                            // 只有一条
                            addHeaderToList(mResultDatas.get(0).getInitial());
                            CountryCodeBean bean = mResultDatas.get(0);
                            bean.setFlag(CountryCodeAdapter.FLAG_COMMON);
                            mDatas.add(bean);
                            e.onNext("0");
                        } else {
                            // 空
                            e.onNext("1");
                        }
                    }
                })
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Only the "0" case notifies the adapter; the "1" case just swaps which
                        // view is visible.
                        if (s.equals("0")) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmpty_layout.setVisibility(View.GONE);
                            mCountryCodeAdapter.notifyDataSetChanged();
                        } else if (s.equals("1")) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmpty_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void addHeaderToList(String value) {
        // A title row is a plain bean that carries only FLAG_TITLE and the initial.
        CountryCodeBean codeBean = new CountryCodeBean();
        codeBean.setFlag(CountryCodeAdapter.FLAG_TITLE);
        codeBean.setInitial(value);
        mDatas.add(codeBean);
    }
}
