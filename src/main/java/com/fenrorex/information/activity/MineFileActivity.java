/*
 * Shows the user's files in two tabs, voice and text, inside one content frame, with a header icon
 * that puts the visible tab into an edit mode with select-all and delete controls. Tab clicks go
 * through selectFragment, which recolours the tab labels, shows the matching underline and
 * replaces the fragment in the frame. mCurrentId records the visible tab, and the edit and
 * select-all handlers use it to pick the fragment from mFragmentList. Edit mode is entered through
 * the more icon and left through mAdd_text or a tab click. bindView must run first because the
 * other two steps use the views it finds.
 */
package com.fenrorex.information.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.fragment.BaseMineFileFragment;
import com.fenrorex.information.fragment.HeaderFragment;
import com.fenrorex.information.fragment.TextFileFragment;
import com.fenrorex.information.fragment.VoiceFileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的文件
 */

public class MineFileActivity extends HeaderActivity implements View.OnClickListener {

    private ImageView mIv_title_more;
    private TextView mAdd_text;
    private View mVoice_mark_line;
    private View mText_mark_line;
    private TextView mFile_voice;
    private TextView mFile_text;
    private FrameLayout mFile_content;
    private CheckBox mFile_select_all;
    private LinearLayout mFile_delete;
    private LinearLayout mEdit_function;

    /**
     * Fixed order: index 0 is the voice fragment and index 1 the text fragment, and every handler
     * maps the tab id to these indexes. The list is built once in bindData, so each tab reuses the
     * same fragment instance across switches.
     */
    private List<BaseMineFileFragment> mFragmentList;
    /**
     * Id of the tab view now shown, or 0 before the first selection; starting at 0 is what lets
     * the first selectFragment call past its same-tab check.
     */
    private int mCurrentId;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_mine_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindView();
        bindListener();
        bindData();
    }

    private void bindView() {
        mIv_title_more = findViewById(R.id.iv_title_more);
        mAdd_text = findViewById(R.id.add_text);
        mVoice_mark_line = findViewById(R.id.voice_mark_line);
        mText_mark_line = findViewById(R.id.text_mark_line);
        mFile_voice = findViewById(R.id.tv_file_voice);
        mFile_text = findViewById(R.id.tv_file_text);
        mFile_content = findViewById(R.id.fl_file_content);
        mFile_select_all = findViewById(R.id.cb_file_select_all);
        mFile_delete = findViewById(R.id.ll_file_delete);
        mEdit_function = findViewById(R.id.ll_file_edit_function);

        WindowManager wm = getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        // Centres each underline under its half of the tab row: the voice line at a quarter of the
        // screen width and the text line at three quarters. For a 1080 px screen and a 60 px line,
        // 1080 / 4 - 30 = 240 and 1080 / 4 * 3 - 30 = 780. Both offsets subtract half of the voice
        // line's layout width, and the integer division runs before the multiply.
        ViewCompat.setTranslationX(mVoice_mark_line, width / 4 - mVoice_mark_line.getLayoutParams().width / 2);
        ViewCompat.setTranslationX(mText_mark_line, width / 4 * 3 - mVoice_mark_line.getLayoutParams().width / 2);
    }

    private void bindListener() {
        mIv_title_more.setOnClickListener(this);
        mAdd_text.setOnClickListener(this);
        mFile_voice.setOnClickListener(this);
        mFile_text.setOnClickListener(this);

        //checkbox check --> all check or all no check
        mFile_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user taps reach the fragment. The setChecked(false) calls in onClick change
                // the box from code, which is not pressed, so they reset the box without touching
                // the fragment's selection.
                if(!buttonView.isPressed()){
                    return;
                }
                BaseMineFileFragment fragment = null;
                if(mCurrentId == R.id.tv_file_voice){
                    fragment = mFragmentList.get(0);
                }else if(mCurrentId == R.id.tv_file_text){
                    fragment = mFragmentList.get(1);
                }

                if(isChecked){
                    //check to all check
                    if (null != fragment) {
                        fragment.checkAll();
                    }
                }else{
                    //no all check to cancle all check
                    if (null != fragment) {
                        fragment.cancleCheckAll();
                    }
                }
            }
        });
    }

    private void bindData() {
        setTitle(getString(R.string.mine_my_file));
        mIv_title_more.setVisibility(View.VISIBLE);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new VoiceFileFragment());
        mFragmentList.add(new TextFileFragment());

        // Shows the voice tab first; later calls for the tab already shown return early.
        selectFragment(R.id.tv_file_voice);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_file_voice) {
            selectFragment(R.id.tv_file_voice);

            // If edit mode is showing when a tab is chosen, the header and edit bar go back to
            // their non-edit layout.
            if (mAdd_text.getVisibility() == View.VISIBLE) {
                mAdd_text.setVisibility(View.GONE);
                mIv_title_more.setVisibility(View.VISIBLE);
                mEdit_function.setVisibility(View.GONE);
            }

            // Clears the select-all box so its state does not carry over to the newly shown tab.
            if(mFile_select_all.isChecked()){
                mFile_select_all.setChecked(false);
            }

        } else if (id == R.id.tv_file_text) {
            selectFragment(R.id.tv_file_text);

            if (mAdd_text.getVisibility() == View.VISIBLE) {
                mAdd_text.setVisibility(View.GONE);
                mIv_title_more.setVisibility(View.VISIBLE);
                mEdit_function.setVisibility(View.GONE);
            }

            if(mFile_select_all.isChecked()){
                mFile_select_all.setChecked(false);
            }
        } else if (id == R.id.iv_title_more) {
            // Enters edit mode: swaps the more icon for mAdd_text, shows the edit bar and tells
            // the current fragment to start editing.
            mIv_title_more.setVisibility(View.GONE);
            mAdd_text.setVisibility(View.VISIBLE);
            mEdit_function.setVisibility(View.VISIBLE);

            BaseMineFileFragment fragment = null;
            if(mCurrentId == R.id.tv_file_voice){
                fragment = mFragmentList.get(0);
            }else if(mCurrentId == R.id.tv_file_text){
                fragment = mFragmentList.get(1);
            }

            if(null != fragment){
                fragment.handleEdite();
            }

        } else if (id == R.id.add_text) {
            // Reverses the edit mode set up by the more icon and tells the current fragment to
            // stop editing.
            mIv_title_more.setVisibility(View.VISIBLE);
            mAdd_text.setVisibility(View.GONE);
            mEdit_function.setVisibility(View.GONE);

            BaseMineFileFragment fragment = null;
            if(mCurrentId == R.id.tv_file_voice){
                fragment = mFragmentList.get(0);
            }else if(mCurrentId == R.id.tv_file_text){
                fragment = mFragmentList.get(1);
            }

            if(null != fragment){
                fragment.cancleEdite();
            }

        }
    }

    private void selectFragment(int view_id) {
        // A repeat tap on the tab already shown returns here, so the fragment is not replaced
        // again.
        if (mCurrentId == view_id) {
            return;
        }

        HeaderFragment fragment = null;
        if (view_id == R.id.tv_file_voice) {
            mVoice_mark_line.setVisibility(View.VISIBLE);
            mText_mark_line.setVisibility(View.GONE);
            mFile_voice.setTextColor(getResources().getColor(R.color.information_blue_text_color));
            mFile_text.setTextColor(getResources().getColor(R.color.information_gray_text_color));
            fragment = mFragmentList.get(0);

        } else if(view_id == R.id.tv_file_text) {
            mText_mark_line.setVisibility(View.VISIBLE);
            mVoice_mark_line.setVisibility(View.GONE);
            mFile_voice.setTextColor(getResources().getColor(R.color.information_gray_text_color));
            mFile_text.setTextColor(getResources().getColor(R.color.information_blue_text_color));
            fragment = mFragmentList.get(1);
        }

        // An id that matches neither tab leaves fragment null, and then neither mCurrentId nor the
        // frame changes.
        if(null != fragment){
            mCurrentId = view_id;
            FragmentManager fm = getSupportFragmentManager();
            // replace removes whatever fragment is in fl_file_content and adds the chosen one;
            // commit schedules the change on the main thread instead of running it at once.
            fm.beginTransaction()
                    .replace(R.id.fl_file_content, fragment)
                    .commit();
        }

    }
}
