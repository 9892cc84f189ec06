/*
 * Shows one ordering question from the TopicBean in the fragment arguments: title and topic text,
 * a grid of attachments, and a DragGridView of options sized to fit the screen. As in the choice
 * screen, the bean is read in onCreate, views are bound and adapters built in onCreateView, the
 * attachment list is loaded on each resume, and dur is restored from and saved to the bean.
 * showDragGridList works on the bean's own option list, so its changes are seen by anything else
 * holding that list.
 */
package com.cyrevel.hcpapplication.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.adapter.DoSortGridAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.ui.DragGridView;
import com.cyrevel.itembanklibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DragFragment extends BaseFragment {

    @BindView(R.id.do_sort_grid_view)
    DragGridView dragGridView;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.topicContent)
    TextView topicContent;
    @BindView(R.id.topicRecyclerView)
    RecyclerView topicRecyclerView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    private AttchAdapter attachAdapter;

    private TopicBean topicBean;
    private View view;
    private List<TopicOptionBean> initList = new ArrayList<>();
    private DoSortGridAdapter doSortGridAdapter;

    public static DragFragment newInstance(TopicBean topicBean) {
        DragFragment f = new DragFragment();
        Bundle b = new Bundle();
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
            // initList is the same list object as the bean's options, not a copy.
            initList = topicBean.getOptionList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        topicBean.setUserDuration(dur);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_drag, container, false);
        ButterKnife.bind(this, view);
        Log.i("DoSortFragment", "onCreateView: " + this);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        attachAdapter.setNewData(topicBean.getAttachBeanList());

    }

    private void initView() {
        // trim needs both strings to be non-null.
        textTitle.setText(topicBean.getTwoCatalogName().trim());
        topicContent.setText(topicBean.getTopic().trim());
        dur = topicBean.getUserDuration();
        if (TextUtils.isEmpty(topicBean.getTopic())) {
            topicContent.setVisibility(View.GONE);
        }
        topicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size()));
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);
        doSortGridAdapter = new DoSortGridAdapter(getActivity());
        showDragGridList(topicBean.getOptionList());
    }


    public void showDragGridList(List<TopicOptionBean> optionList) {
        // The list must hold at least one option. When the first option has text, a blank
        // TopicOptionBean is inserted at index 0, which grows the bean's list by one.
        if (!TextUtils.isEmpty(optionList.get(0).getOptionContent())) {
            optionList.add(0, new TopicOptionBean());
        }
        int[] screenSize = ScreenUtils.getScreenSize(getActivity(), false);
        int mScreenWidth = screenSize[0];
        int itemWidth = getResources().getDimensionPixelOffset(R.dimen.dp_100);
        int itemHeight = itemWidth;
        // Columns per row is how many item widths fit the screen width, e.g. 1080 px / 300 px = 3.
        int count = mScreenWidth / itemWidth;
        ViewGroup.LayoutParams params = dragGridView.getLayoutParams();
        int totalHeight = 0;
        // Adds one row height for each started row of size + 1 cells. Example: 5 options and 3
        // columns give i = 0 and 3, both below 6, so the height is 2 × 300 = 600 px.
        for (int i = 0; i < optionList.size() + 1; i += count) {
            totalHeight += itemHeight;
        }
        params.height = totalHeight;
        dragGridView.setDoState(0);
        dragGridView.setSelector(R.color.colorTransparent);
        dragGridView.setLayoutParams(params);
        // Columns are set to the item width and stretched to fill the leftover space.
        dragGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        dragGridView.setColumnWidth(itemWidth);
        dragGridView.setNumColumns(count);
        dragGridView.setAdapter(doSortGridAdapter);
        // The data reaches the adapter after the adapter is attached to the grid.
        doSortGridAdapter.setDataList(optionList);
    }

}
