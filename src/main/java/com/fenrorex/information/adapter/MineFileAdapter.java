/*
 * Lists the user's files in a RecyclerView, one row per MineFileEntity, showing a voice or text
 * file icon and a selection checkbox that can be shown or hidden. Binding copies the entity's
 * state into the row; checks made by the user are written back to the entity and, along with row
 * taps, passed to an optional OnVoiceFileCheckListener. Only one row layout is used, so every view
 * type gets a VoiceFileViewHolder.
 */
package com.fenrorex.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.entity.MineFileEntity;

import java.util.List;

public class MineFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MineFileEntity> mDatas;
    private Context mContext;

    public MineFileAdapter(Context context, List<MineFileEntity> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates item_voice_file.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_file, parent, false);
        return new VoiceFileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VoiceFileViewHolder itemHolder = (VoiceFileViewHolder) holder;
        MineFileEntity mineFileEntity = mDatas.get(position);
        // A null entry is skipped, so its row gets no state or listeners from this pass.
        if (null != mineFileEntity) {
            // GONE rather than INVISIBLE, so the hidden checkbox takes no space in the row.
            itemHolder.mFile_selected.setVisibility(mineFileEntity.isCheckViewShow() ? View.VISIBLE : View.GONE);
            itemHolder.mFile_selected.setChecked(mineFileEntity.isCheck());
            itemHolder.mFile_type_icon.setImageResource(mineFileEntity.isVoiceFile() ? R.mipmap.ic_videolist : R.mipmap.icon_text_file);
            // Attached after setChecked, so a recycled holder's previous listener is still set
            // during that call; the pressed check below keeps it from writing to another row's
            // entity.
            itemHolder.mFile_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // only react to changes made by the user, not to setChecked() during binding
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    // The entity's check state is written only when a listener is set, so with
                    // none registered a tap changes the checkbox but not mDatas.
                    if (null != mListener) {
                        mDatas.get(position).setCheck(isChecked);
                        mListener.onCheckedChanged(position, isChecked);
                    }
                }
            });
            itemHolder.mRoot_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes it.
        if (null != mDatas) {
            return mDatas.size();
        }
        return 0;
    }


    /**
     * Holds the row views, looked up once per inflated row.
     */
    private class VoiceFileViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mRoot_view;
        private final CheckBox mFile_selected;
        private final TextView mFile_name;
        private final ImageView mFile_type_icon;

        public VoiceFileViewHolder(View itemView) {
            super(itemView);
            mRoot_view = itemView.findViewById(R.id.ll_item_mine_file_root_view);
            mFile_selected = itemView.findViewById(R.id.cb_item_voice_file_selected);
            mFile_name = itemView.findViewById(R.id.tv_item_voice_file_name);
            mFile_type_icon = itemView.findViewById(R.id.iv_file_type_icon);
        }
    }

    public void setOnVoiceFileCheckListener(OnVoiceFileCheckListener listener) {
        mListener = listener;
    }

    private OnVoiceFileCheckListener mListener;

    /**
     * Both callbacks receive the position captured at bind time, which indexes the list passed to
     * the constructor.
     */
    public interface OnVoiceFileCheckListener {
        void onCheckedChanged(int position, boolean isChecked);

        void onItemClick(int position);
    }
}
