/*
 * Help-and-feedback menu with two entries. Help opens HtmlActivity with the help flag, so that
 * screen fetches and shows the help page. Feedback opens FeedActivity and keeps this screen on the
 * stack.
 */
package com.fenrorex.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.config.Constant;

/**
 * 帮助与反馈页面
 */
public class HelpFeedActivity extends HeaderActivity implements View.OnClickListener {

    private TextView mTv_help;
    private TextView mTv_feed;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_help_feed;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.mine_help_feed));
        bindView();
        bindListener();
    }

    private void bindView() {
        mTv_help = findViewById(R.id.tv_help);
        mTv_feed = findViewById(R.id.tv_feed);
    }

    private void bindListener() {
        mTv_help.setOnClickListener(this);
        mTv_feed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            //帮助中心
            Intent intent = new Intent(mContext, HtmlActivity.class);
            // HtmlActivity reads this extra to choose its title and which page to request.
            intent.putExtra("flag", Constant.HTML_TYPE_HELP);
            startActivity(intent);
        } else if (id == R.id.tv_feed) {
            //意见反馈
            startNewActivity(FeedActivity.class, false);
        }
    }
}
