/*
 * initAdapter must run first: it creates mDatas and mTempDatas, attaches the adapter, and only
 * then calls requestData, whose background task fills both lists. The task reads CountryCode.txt,
 * parses it with fastjson, derives each country's abbreviation and initial through ContactsUtils,
 * sorts the result and lays it out as grouped rows. Choosing a country returns its number and
 * nanoName as the activity result and closes the screen; the adapter's search callback opens
 * SearchCountryCodeActivity with the country-only list.
 */
package com.fenrorex.information.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.fenrorex.information.activity.CountryCodeActivity;
import com.fenrorex.information.activity.SearchCountryCodeActivity;
import com.fenrorex.information.adapter.CountryCodeAdapter;
import com.fenrorex.information.entity.CountryCodeBean;
import com.fenrorex.information.mvp.contract.CountryCodeContract;
import com.fenrorex.information.util.ContactsUtils;
import com.fenrorex.universal.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the country list from assets, groups it by initial and feeds it to the RecyclerView.
 * mDatas holds the display rows (search, headers, countries). mTempDatas holds only the sorted
 * countries. Both are built on an io thread; the adapter shows mShownDatas, a copy of mDatas taken
 * on the main thread.
 */
public class CountryCodePresenter extends BasePresenter<CountryCodeContract.ICountryCodeModel, CountryCodeContract.ICountryCodeView> {
    private CountryCodeAdapter mAdapter;
    private ArrayList<CountryCodeBean> mDatas;
    private ArrayList<CountryCodeBean> mTempDatas;
    /**
     * Final and handed to the adapter at construction, so it is only cleared and refilled in
     * place, never reassigned.
     */
    private final ArrayList<CountryCodeBean> mShownDatas = new ArrayList<>();

    public CountryCodePresenter(CountryCodeContract.ICountryCodeView view) {
        super(view);
    }

    /**
     * Both lists must exist before requestData, because its io task clears and fills them; the
     * adapter is attached over the still-empty mShownDatas, which is filled when that task
     * finishes.
     */
    public void initAdapter() {
        mDatas = new ArrayList<>();
        mTempDatas = new ArrayList<>();
        mView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mView.getContext()));
        mAdapter = new CountryCodeAdapter(mView.getContext(), mShownDatas);
        mAdapter.setOnItemClickCallback(new CountryCodeAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                // Indexes mDatas, not mShownDatas; once loaded the two hold the same rows in the
                // same order. Index 0 is the search row and 1 the first header, so the first
                // country sits at position 2.
                CountryCodeBean countryCodeBean = mDatas.get(position);
                Intent intent = new Intent();
                intent.putExtra("data", countryCodeBean.getNumber());
                intent.putExtra("nano_code", countryCodeBean.getNanoName());
                // setResult only takes effect if called before the activity finishes, so it comes
                // before killMyself; the caller reads the dial number from data and nanoName from
                // nano_code.
                mView.getActivity().setResult(Activity.RESULT_OK, intent);
                mView.killMyself();
            }

            @Override
            public void onItemSearchClick() {
                Intent intent = new Intent(mView.getContext(), SearchCountryCodeActivity.class);
                // Sends mTempDatas, the sorted countries without header or search rows; as an
                // ArrayList it goes through the Serializable overload of putExtra.
                intent.putExtra("data", mTempDatas);
                mView.launchActivityForResult(intent, CountryCodeActivity.REQUEST_CODE_SEARCH);
            }
        });
        mView.getRecyclerView().setAdapter(mAdapter);
        requestData();
    }

    private void requestData() {
        mView.showLoading();
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> e) throws Exception {
                        AssetManager assetManager = mView.getContext().getAssets();
                        InputStream is = assetManager.open("CountryCode.txt");
                        String json;
                        try {
                            json = readFileFromAssets(is);
                        } finally {
                            is.close();
                        }
                        List<CountryCodeBean> countryDatas = JSON.parseArray(json, CountryCodeBean.class);
                        for (CountryCodeBean countryCodeBean : countryDatas) {
                            countryCodeBean.setAbbreviation(ContactsUtils.getAbbreviation(countryCodeBean.getChinaName()));
                            // substring(0, 1) needs a non-empty abbreviation; this initial is what
                            // the grouping and headers compare.
                            countryCodeBean.setInitial(countryCodeBean.getAbbreviation().substring(0, 1));
                        }
                        // The grouping below only starts a new header when adjacent initials
                        // differ, so it relies on this order keeping equal initials together.
                        Collections.sort(countryDatas, new Comparator<CountryCodeBean>() {
                            @Override
                            public int compare(CountryCodeBean l, CountryCodeBean r) {
                                return l.compareTo(r);
                            }
                        });
                        // Cleared before refilling so a reload does not append a second copy;
                        // mDatas is cleared the same way below.
                        mTempDatas.clear();
                        mTempDatas.addAll(countryDatas);
                        //处理国家码数据格式
                        int groupCount = 0;
                        // groupCount counts the entries of the current initial group already
                        // added, and it picks each flag. Flags are 0 for a header and 5 for the
                        // search row. For countries, 1 means the only item in its group, 2 the
                        // first of several, 3 a middle item and 4 the last.
                        mDatas.clear();
                        addSearchToList();
                        // get(0) needs at least one country; the first header is added up front
                        // because the loop only adds headers when the initial changes.
                        addHeaderToList(countryDatas.get(0).getInitial());
                        // Each pass settles the row for item i-1 by comparing its initial with
                        // item i's. With initials A, A, B: at i=1 they match, so the first A gets
                        // FLAG_TOP and groupCount becomes 1; at i=2 they differ with groupCount 1,
                        // so the second A gets FLAG_BOTTOM, header B follows and groupCount resets
                        // to 0; as that is the last pass, B is then added with FLAG_COMMON.
                        for (int i = 1; i < countryDatas.size(); i++) {
                            //如果首字母不同
                            if (!countryDatas.get(i - 1).getInitial().equalsIgnoreCase(countryDatas.get(i).getInitial())) {
                                // A count of 0 at a change of initial means item i-1 was the only
                                // one with its initial.
                                if (groupCount == 0) {
                                    //设置item类型
                                    CountryCodeBean bean = countryDatas.get(i - 1);
                                    bean.setFlag(CountryCodeAdapter.FLAG_COMMON);
                                    mDatas.add(bean);
                                } else {
                                    CountryCodeBean bean = countryDatas.get(i - 1);
                                    bean.setFlag(CountryCodeAdapter.FLAG_BOTTOM);
                                    mDatas.add(bean);
                                }
                                //添加头部
                                addHeaderToList(countryDatas.get(i).getInitial());
                                groupCount = 0;
                            } else {
                                // Same initial: item i-1 is the top of its group when nothing has
                                // been counted yet, otherwise a middle one.
                                if (groupCount == 0) {
                                    CountryCodeBean bean = countryDatas.get(i - 1);
                                    bean.setFlag(CountryCodeAdapter.FLAG_TOP);
                                    mDatas.add(bean);
                                } else {
                                    CountryCodeBean bean = countryDatas.get(i - 1);
                                    bean.setFlag(CountryCodeAdapter.FLAG_MIDDLE);
                                    mDatas.add(bean);
                                }
                                groupCount += 1;
                            }
                            //添加最后一个
                            if (i == countryDatas.size() - 1) {
                                CountryCodeBean bean = countryDatas.get(countryDatas.size() - 1);
                                if (groupCount == 0) {
                                    bean.setFlag(CountryCodeAdapter.FLAG_COMMON);
                                    mDatas.add(bean);
                                } else {
                                    bean.setFlag(CountryCodeAdapter.FLAG_BOTTOM);
                                    mDatas.add(bean);
                                }
                            }
                        }
                        // Only signals that the lists are built; the consumer ignores the value.
                        e.onNext("");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        mView.hideLoading();
                        // mDatas was written on the io thread; copying it here keeps the adapter's
                        // list changing only on the main thread, right before
                        // notifyDataSetChanged.
                        mShownDatas.clear();
                        mShownDatas.addAll(mDatas);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void addHeaderToList(String title) {
        CountryCodeBean headerBean = new CountryCodeBean();
        headerBean.setFlag(CountryCodeAdapter.FLAG_TITLE);
        headerBean.setInitial(title);
        mDatas.add(headerBean);
    }

    private void addSearchToList() {
        CountryCodeBean searchBean = new CountryCodeBean();
        searchBean.setFlag(CountryCodeAdapter.FLAG_SEARCH);
        mDatas.add(searchBean);
    }

    /**
     * Appends \n after every line, the last included. The reader uses the platform default
     * charset, UTF-8 on Android, and leaves closing the stream to the caller.
     */
    private String readFileFromAssets(InputStream is) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(is);
        BufferedReader bufReader = new BufferedReader(inputReader);
        StringBuilder sb = new StringBuilder();

        String line = "";
        while ((line = bufReader.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        return sb.toString();
    }
}
