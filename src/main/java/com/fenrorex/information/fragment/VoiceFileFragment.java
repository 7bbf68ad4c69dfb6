/*
 * Shows twenty placeholder voice file entries in a RecyclerView and runs edit mode and select-all
 * by setting a flag on every entry, then redrawing the whole list. The adapter is given the same
 * mDatas list, so flag changes on the entries show up after notifyDataSetChanged. handleEdite and
 * cancleEdite switch the check view's visibility, while checkAll and cancleCheckAll set the
 * checked state. All four need initData to have run first, since mDatas and mMineFileAdapter are
 * null before it.
 */
package com.fenrorex.information.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenrorex.information.R;
import com.fenrorex.information.adapter.MineFileAdapter;
import com.fenrorex.information.entity.MineFileEntity;
import com.fenrorex.information.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VoiceFileFragment extends BaseMineFileFragment {

    private RecyclerView mRecyclerView;
    private MineFileAdapter mMineFileAdapter;
    private List<MineFileEntity> mDatas;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_file;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.voice_file_recyclerView);
        mDatas = new ArrayList<>();
        // Fills the list with twenty entries marked as voice files, so the adapter treats each as
        // a voice file.
        for (int i = 0; i < 20; i++) {
            MineFileEntity fileEntity = new MineFileEntity();
            fileEntity.setVoiceFile(true);
            mDatas.add(fileEntity);
        }

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same list instance, which is what lets the edit and check methods
        // below change entries in place.
        mMineFileAdapter = new MineFileAdapter(getActivity(), mDatas);
        mMineFileAdapter.setOnVoiceFileCheckListener(new MineFileAdapter.OnVoiceFileCheckListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onCheckedChanged(int position, boolean checked) {

            }
        });
        mRecyclerView.setAdapter(mMineFileAdapter);
    }
    @Override
    public void handleEdite() {
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            MineFileEntity fileEntity = mDatas.get(i);
            fileEntity.setCheckViewShow(true);
        }
        // Every row changed, so the whole data set is rebound rather than single items.
        mMineFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancleEdite() {
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            MineFileEntity fileEntity = mDatas.get(i);
            fileEntity.setCheckViewShow(false);
        }
        mMineFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkAll() {
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            MineFileEntity fileEntity = mDatas.get(i);
            // Only the checked state changes here; check view visibility is left to handleEdite
            // and cancleEdite.
            fileEntity.setCheck(true);
        }
        mMineFileAdapter.notifyDataSetChanged();
    }
    @Override
    public void cancleCheckAll() {
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            MineFileEntity fileEntity = mDatas.get(i);
            fileEntity.setCheck(false);
        }
        mMineFileAdapter.notifyDataSetChanged();
    }
}
