/*
 * Binds each answer option of a choice question to a row. A row shows a letter badge from its
 * position and the option's trimmed text if it has any. An image option also shows its image,
 * which opens full-screen on tap. An audio option shows an icon, and a tap on it goes to the
 * ChoiceOptionAttachListener. Selection lives in each option's check state, which row taps change
 * directly on the beans and which getCheckedPosition and countCheckedOptions read back. The item
 * type of the TopicBean given at construction decides whether a tap replaces the selection or
 * toggles it.
 */
package com.cyrevel.itembanklibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOptionAdapter extends BaseQuickAdapter<TopicOptionBean, BaseViewHolder> {

    private Context context;
    private ChoiceOptionAttachListener listener;
    private String TAG = "ChoiceOptionRecyclerAdapter";

    private List<TopicOptionBean> topicOptionBeanList = new ArrayList<>();
    private TopicBean topicBean;

    public interface ChoiceOptionAttachListener {
        void onOptionAttachClick(TopicOptionBean optionBean);
    }

    /**
     * Keeps the caller's list object as well as passing it to the base adapter, so both see the
     * same option beans and the check states that taps change on them.
     */
    public ChoiceOptionAdapter(List<TopicOptionBean> topicOptionBeanList, Context context, TopicBean topicBean, ChoiceOptionAttachListener listener) {
        super(R.layout.adapter_choice_option_item, topicOptionBeanList);
        this.context = context;
        this.listener = listener;
        this.topicBean = topicBean;
        this.topicOptionBeanList = topicOptionBeanList;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TopicOptionBean topicOptionBean) {

        final TextView optionNumTv = holder.getView(R.id.choice_option_number);
        // The letter is derived from the layout position: position 0 gives A and position 2 gives
        // C.
        optionNumTv.setText(String.valueOf((char) ('A' + holder.getLayoutPosition())));

        if (!TextUtils.isEmpty(topicOptionBean.getOptionContent())) {
            holder.setVisible(R.id.choice_option_text, true);
            holder.setText(R.id.choice_option_text, topicOptionBean.getOptionContent().trim());
        } else {
            holder.setVisible(R.id.choice_option_text, false);
        }

        // Audio and image views are hidden at the start of every bind, so a recycled row doesn't
        // keep the media of the option it showed before; only the option type below shows one of
        // them again.
        holder.setVisible(R.id.choice_option_audio, false);
        ImageView optionImage = holder.getView(R.id.choice_option_image);
        holder.setVisible(R.id.choice_option_image, false);
        // getOptionType is compared with equals directly, so it must be non-null for every option.
        if (topicOptionBean.getOptionType().equals("image")) {
            holder.setVisible(R.id.choice_option_image, true);
            Glide.with(mContext).load(topicOptionBean.getOptionUrl()).into(optionImage);
        } else if (topicOptionBean.getOptionType().equals("audio")) {
            holder.getView(R.id.choice_option_audio).setVisibility(View.VISIBLE);
        }

        // This listener is set for every option, but the image view is shown only for image
        // options. The viewer gets a one-item list and starts at index 0.
        optionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttachBean attachBean = new AttachBean();
                attachBean.setUrl(topicOptionBean.getOptionUrl());
                attachBean.setFileType(topicOptionBean.getOptionType());
                Bundle bundle = new Bundle();
                bundle.putInt("initImageBrowsePosition", 0);
                ArrayList<AttachBean> mAttachImageList = new ArrayList<AttachBean>();
                mAttachImageList.add(attachBean);
                bundle.putSerializable("filePathList", mAttachImageList);
                Intent startImageBrowseIntent = new Intent(context, BrowseImageFileActivity.class);
                startImageBrowseIntent.putExtras(bundle);
                context.startActivity(startImageBrowseIntent);
            }
        });

        ImageView optionAudio = holder.getView(R.id.choice_option_audio);
        // The icon reflects the play state at bind time, so a play state changed by the listener
        // shows only once the row is bound again.
        if (topicOptionBean.isPlayState()) {
            optionAudio.setImageResource(R.drawable.icon_topic_audio_play);
        } else {
            optionAudio.setImageResource(R.drawable.icon_topic_audio_stop);
        }
        optionAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionAttachClick(topicOptionBean);
            }
        });

        if (topicOptionBean.isCheckState()) {
            holder.setBackgroundRes(R.id.choice_option_number, R.drawable.icon_choice_select);
        } else {
            holder.setBackgroundRes(R.id.choice_option_number, R.drawable.icon_choice_unselect);
        }

        holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For single choice, the first checked option is cleared and the whole list
                // rebound so its badge resets. This option is then marked and its badge updated at
                // once. Example: with B checked, tapping D clears index 1 and selects D. Tapping B
                // instead clears B and then sets it again, so a single-choice answer can't be
                // emptied.
                if (TextUtils.equals("singleChoice", topicBean.getItemType())) {
                    //当前为单选题
                    int checkedPosition = getCheckedPosition();
                    if (checkedPosition != -1) {
                        topicOptionBeanList.get(checkedPosition).setCheckState(false);
                        ChoiceOptionAdapter.this.notifyDataSetChanged();
                    }
                    topicOptionBean.setCheckState(true);
                    holder.setBackgroundRes(R.id.choice_option_number, R.drawable.icon_choice_select);
                } else {
                    if (topicOptionBean.isCheckState()) {
                        topicOptionBean.setCheckState(false);
                        holder.setBackgroundRes(R.id.choice_option_number, R.drawable.icon_choice_unselect);
                    } else {
                        topicOptionBean.setCheckState(true);
                        holder.setBackgroundRes(R.id.choice_option_number, R.drawable.icon_choice_select);
                    }
                }
            }
        });
    }

    /**
     * Returns the index of the first checked option, or -1 when none is checked or the list is
     * empty.
     */
    public int getCheckedPosition() {
        for (int i = 0; i < topicOptionBeanList.size(); i++) {
            if (topicOptionBeanList.get(i).isCheckState()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts every checked option in the shared list; the result is 0 for an empty list.
     */
    protected int countCheckedOptions(String itemId) {
        int checkedNum = 0;
        for (TopicOptionBean optionBean : topicOptionBeanList) {
            if (optionBean.isCheckState())
                checkedNum += 1;
        }
        return checkedNum;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The count is the size of the shared option list.
     */
    @Override
    public int getItemCount() {
        return topicOptionBeanList.size();
    }
}
