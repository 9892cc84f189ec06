/*
 * Shows a list of question topics with one row per question, choosing a row layout and a presenter
 * from each topic's itemType string. getItemViewType maps that string to one of five codes,
 * getLayRes returns the layout for a code, and onBindViewHolder hands the item view and its topic
 * to the matching presenter. Single and multiple choice share one layout and one presenter. The
 * context passed to the constructor is cast to Activity on every bind.
 */
package com.cyrevel.hcpapplication.adapter;

import android.app.Activity;
import android.content.Context;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.presenter.ChoiceViewPresenter;
import com.cyrevel.hcpapplication.presenter.FillBlankViewPresenter;
import com.cyrevel.hcpapplication.presenter.JudgementViewPresenter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.presenter.SelectFillBlankViewPresenter;
import com.cyrevel.mesumeapplication.adapter.DataBindingAdapter;

import java.util.ArrayList;

public class ReadingItemAdapter extends DataBindingAdapter<TopicBean> {
    /**
     * These codes are returned by getItemViewType and read by getLayRes and onBindViewHolder, so
     * all three switches must stay in step when a code is added.
     */
    private static final int TYPE_FILL_BLANK = 1;
    private static final int TYPE_SELECT_FILL_BLANK = 2;
    private static final int TYPE_JUDGEMENT = 3;
    private static final int TYPE_SINGLE_CHOICE = 4;
    private static final int TYPE_MULTIPLE_CHOICE = 5;

    public ReadingItemAdapter(Context context, ArrayList<TopicBean> dataList) {
        super(context);
        setDataList(dataList);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base bind runs first, before a presenter fills in the item view.
        super.onBindViewHolder(holder, position);
        TopicBean topicBean = getDataList().get(position);
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_FILL_BLANK:
                // A new presenter is built on every bind. The cast throws ClassCastException if
                // the adapter was built with a context that is not an Activity.
                new FillBlankViewPresenter((Activity) getContext(), holder.itemView).setTopicBean(topicBean);
                break;
            case TYPE_SELECT_FILL_BLANK:
                new SelectFillBlankViewPresenter((Activity) getContext(), holder.itemView).setTopicBean(topicBean);
                break;
            case TYPE_JUDGEMENT:
                new JudgementViewPresenter((Activity) getContext(), holder.itemView).
                        setShowLine(false).setTopicBean(topicBean);
                break;
            case TYPE_SINGLE_CHOICE:
            case TYPE_MULTIPLE_CHOICE:
                new ChoiceViewPresenter((Activity) getContext(), holder.itemView).setTopicBean(topicBean);
                break;
            // Any other code leaves the view as the base bind left it.
            default:
                break;

        }
    }

    @Override
    protected int getLayRes(int type) {
        // Starts at 0, and 0 is what any code outside the four cases returns.
        int layoutRes = 0;
        switch (type) {
            case TYPE_FILL_BLANK:
                //填空
                layoutRes = R.layout.fragment_fill_blank_with_line;
                break;
            case TYPE_SINGLE_CHOICE:
            case TYPE_MULTIPLE_CHOICE:
                //单选
                layoutRes = R.layout.fragment_choice_with_line;
                break;
            case TYPE_SELECT_FILL_BLANK:
                //选词填空
                layoutRes = R.layout.layout_select_fill_blank_copy;
                break;
            case TYPE_JUDGEMENT:
                //判断
                layoutRes = R.layout.fragment_judgement_with_line;
                break;
        }
        return layoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<TopicBean> dataList = getDataList();
        // With a null data list the base adapter's type is returned.
        if (dataList != null) {
            TopicBean topicBean = dataList.get(position);
            // A null itemType makes the switch throw NullPointerException.
            switch (topicBean.getItemType()) {
                case "fillBlank":
                    return TYPE_FILL_BLANK;
                case "selectFillBlank":
                    return TYPE_SELECT_FILL_BLANK;
                case "judgement":
                    return TYPE_JUDGEMENT;
                case "singleChoice":
                    return TYPE_SINGLE_CHOICE;
                case "multipleChoice":
                    return TYPE_MULTIPLE_CHOICE;
            }
        }

        // Reached when the list is null or when itemType matches none of the five strings.
        return super.getItemViewType(position);
    }
}
