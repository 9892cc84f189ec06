/*
 * Supplies the rows of a drag-to-sort grid and implements the DragGridBaseAdapter callbacks used
 * while options are reordered. Position 0 is a fixed top row with its own layout. Later rows show
 * a number and then either an image loaded from the option URL or the option text. setHideItem
 * marks the slot being dragged and rebinds, reorderItems moves the data, and clickItem opens image
 * options in the full-screen viewer.
 */
package com.cyrevel.itembanklibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.ui.DragGridBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoSortGridAdapter extends BaseAdapter implements DragGridBaseAdapter {

    private Context context;
    private List<TopicOptionBean> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private int hidePosition = -1;

    public DoSortGridAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the given list reference itself, so reorderItems later reorders the caller's list
     * too.
     */
    public void setDataList(List<TopicOptionBean> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public TopicOptionBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call inflates a fresh view and ignores convertView, so a top-row view is never reused
     * as an option row or the other way round.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = layoutInflater.inflate(R.layout.adapter_do_sort_option_top_item, null);
        } else {
            view = layoutInflater.inflate(R.layout.adapter_do_sort_option_item, null);
            ImageView optionImage = (ImageView) view.findViewById(R.id.option_image);
            TextView optionNumber = (TextView) view.findViewById(R.id.option_number);
            TextView optionText = (TextView) view.findViewById(R.id.option_text);
            TopicOptionBean option = dataList.get(position);
            // The number shown is position + 1, so the first option row, at position 1, shows 2.
            optionNumber.setText("" + (position + 1));
            optionText.setTextColor(Color.parseColor("#63afe9"));
            optionNumber.setTextColor(Color.parseColor("#ffffff"));
            Log.i("DoSortGrid", "OptionUrl: " + option.getOptionUrl() + " OptionContent: " + option.getOptionContent());
            // A non-empty URL chooses the image over the text, whatever the option type says.
            if (!TextUtils.isEmpty(option.getOptionUrl())) {
                optionText.setVisibility(View.GONE);
                optionImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(option.getOptionUrl()).into(optionImage);
            } else {
                optionText.setVisibility(View.VISIBLE);
                optionImage.setVisibility(View.GONE);
                optionText.setText(option.getOptionContent());
            }

            // The slot being dragged keeps its place in the layout but is drawn invisible. A
            // hidePosition of -1 hides nothing, and position 0 is never hidden because it takes
            // the other branch.
            if (position == hidePosition) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        TopicOptionBean temp = dataList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        dataList.set(newPosition, temp);
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.hidePosition = hidePosition;
        notifyDataSetChanged();
    }

    @Override
    public void clickItem(int position) {
        TopicOptionBean option = dataList.get(position);
        if (option.getOptionType().equals("image")) {
            AttachBean attachBean = new AttachBean();
            attachBean.setUrl(option.getOptionUrl());
            attachBean.setFileType("image");
            openBrowseImageActivity(attachBean);
        }
    }

    /**
     * Wraps the single attachment in a one-item list so the viewer opens at index 0.
     */
    public void openBrowseImageActivity(AttachBean attachBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("initImageBrowsePosition", 0);
        ArrayList<AttachBean> mAttachImageList = new ArrayList<AttachBean>();
        mAttachImageList.add(attachBean);
        bundle.putSerializable("filePathList", mAttachImageList);
        Intent startImageBrowseIntent = new Intent(context, BrowseImageFileActivity.class);
        startImageBrowseIntent.putExtras(bundle);
        context.startActivity(startImageBrowseIntent);
    }
}
