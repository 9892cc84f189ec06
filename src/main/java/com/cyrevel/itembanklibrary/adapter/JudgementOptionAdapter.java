/*
 * Binds the statements of a true/false question, one per row. Each row has right and wrong marks
 * that store the student's answer on the option bean as "1" or "0". The marks respond to taps only
 * after setDoState(0). With the default of -1, the rows only display the stored answer.
 * setShowLine controls the numbered prefix and the divider and affects rows bound after it is set,
 * because convert reads it on each bind. Image and audio attachments appear according to the
 * option type, and clicks on them are registered with the base adapter's child-click handling.
 */
package com.cyrevel.itembanklibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class JudgementOptionAdapter extends BaseQuickAdapter<TopicOptionBean, BaseViewHolder> {

    private Context context;
    private String TAG = "JudgementOptionRecyclerAdapter";
    /**
     * Stays -1 until setDoState is called; only the value 0 lets taps change answers.
     */
    private int doState = -1;

    private List<TopicOptionBean> topicOptionBeanList = new ArrayList<>();
    private boolean showLine = true;
    private TopicBean topicBean;

    public JudgementOptionAdapter(Context context) {
        super(R.layout.item_judgement_option);
        this.context = context;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setDoState(int doState) {
        this.doState = doState;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TopicOptionBean topicOptionBean) {

        if (!TextUtils.isEmpty(topicOptionBean.getOptionContent())) {
            if (showLine) {
                // The prefix is position + 1 followed by 、, so position 0 gives 1、.
                holder.setText(R.id.choice_option_num, (holder.getLayoutPosition() + 1) + "、");
            }
            holder.setText(R.id.choice_option_text, topicOptionBean.getOptionContent());
        } else {
            // Empty content clears the text, so a recycled row doesn't keep the previous
            // statement.
            holder.setText(R.id.choice_option_text, "");
            if (showLine) {
                holder.setText(R.id.choice_option_num, (holder.getLayoutPosition() + 1) + "、");
            }
        }

        // Without lines the divider is hidden, and the number prefix above is not set either.
        if (!showLine) {
            holder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(topicOptionBean.getOptionContent())) {
            holder.setText(R.id.choice_option_text, topicOptionBean.getOptionContent());
        }

        // Both media views start hidden on every bind, and the option type then shows one of them
        // again.
        ImageView optionAudio = holder.getView(R.id.choice_option_audio);
        optionAudio.setVisibility(View.GONE);

        ImageView optionImage = holder.getView(R.id.choice_option_image);
        optionImage.setVisibility(View.GONE);
        if (topicOptionBean.getOptionType().equals("image")) {
            optionImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(topicOptionBean.getOptionUrl()).into(optionImage);
        } else if (topicOptionBean.getOptionType().equals("audio")) {
            optionAudio.setVisibility(View.VISIBLE);
        }

        // Play state picks the audio icon even when the audio view is hidden.
        if (topicOptionBean.isPlayState()) {
            holder.setImageResource(R.id.choice_option_audio, R.drawable.icon_topic_audio_play);
        } else {
            holder.setImageResource(R.id.choice_option_audio, R.drawable.icon_topic_audio_stop);
        }

        holder.addOnClickListener(R.id.choice_option_image)
                .addOnClickListener(R.id.choice_option_audio)
                .addOnClickListener(R.id.right_sign)
                .addOnClickListener(R.id.wrong_sign);

        // nullToString lets an unanswered option reach the last branch. Any value other than "1"
        // or "0" shows neither mark as selected.
        if (CommonUtils.nullToString(topicOptionBean.getStudentAnswer()).equals("1")) {
            holder.setImageResource(R.id.right_sign, R.drawable.icon_judgement_right_select);
            holder.setImageResource(R.id.wrong_sign, R.drawable.icon_judgement_wrong_unselect);
        } else if (CommonUtils.nullToString(topicOptionBean.getStudentAnswer()).equals("0")) {
            holder.setImageResource(R.id.right_sign, R.drawable.icon_judgement_right_unselect);
            holder.setImageResource(R.id.wrong_sign, R.drawable.icon_judgement_wrong_select);
        } else {
            holder.setImageResource(R.id.right_sign, R.drawable.icon_judgement_right_unselect);
            holder.setImageResource(R.id.wrong_sign, R.drawable.icon_judgement_wrong_unselect);
        }

        ImageView rightSign = holder.getView(R.id.right_sign);
        // A tap writes the answer to the bean and swaps both icons in place without rebinding.
        // When doState isn't 0, the tap does nothing.
        rightSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doState == 0) {
                    topicOptionBean.setStudentAnswer("1");
                    holder.setImageResource(R.id.right_sign, R.drawable.icon_judgement_right_select);
                    holder.setImageResource(R.id.wrong_sign, R.drawable.icon_judgement_wrong_unselect);
                }
            }
        });

        ImageView wrongSign = holder.getView(R.id.wrong_sign);
        // Mirrors the right mark: it stores "0" and selects the wrong icon instead.
        wrongSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doState == 0) {
                    topicOptionBean.setStudentAnswer("0");
                    holder.setImageResource(R.id.wrong_sign, R.drawable.icon_judgement_wrong_select);
                    holder.setImageResource(R.id.right_sign, R.drawable.icon_judgement_right_unselect);
                }
            }
        });

    }

}
