/*
 * Shows a select-and-fill-blank question from a TopicBean in the arguments: its title, an
 * attachment grid, and a blank-filling area driven by SelectFillBlankViewPresenter. onCreate
 * unpacks the bean, onCreateView binds the views and calls initView, onResume loads the
 * attachments, and onPause writes dur back. No topic text is set here; instead the whole bean goes
 * to the presenter together with the view_select_fill_blank container.
 */
package com.cyrevel.hcpapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.presenter.SelectFillBlankViewPresenter;

public class SelectBlankFragment extends BaseFragment {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    /**
     * The container handed to SelectFillBlankViewPresenter, which works inside it.
     */
    @BindView(R.id.view_select_fill_blank)
    View rootView;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    private AttchAdapter attachAdapter;
    private TopicBean topicBean;
    private EditText currentET;
    private int doState = -1;

    /**
     * 创建该Fragment实例
     */
    public static SelectBlankFragment newInstance(TopicBean topicBean) {
        SelectBlankFragment blankFragment = new SelectBlankFragment();
        Bundle b = new Bundle();
        b.putParcelable("TopicBean", topicBean);
        blankFragment.setArguments(b);
        return blankFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // topicBean stays null unless the arguments carry the "TopicBean" key that newInstance
        // writes.
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // initView seeded dur from the bean, so the duration round-trips between visits.
        topicBean.setUserDuration(dur);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_fill_blank, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilled on each resume; initView created attachAdapter earlier, in onCreateView.
        attachAdapter.setNewData(topicBean.getAttachBeanList());
    }

    private void initView() {
        textTitle.setText(topicBean.getTwoCatalogName().trim());
        dur = topicBean.getUserDuration();
        // One column per attachment, and 1 when there are none, because GridLayoutManager rejects
        // a span count of 0.
        topicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size()));
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);

        // The presenter is held only in this local variable. It gets the activity and the bound
        // container first, then the topic bean.
        SelectFillBlankViewPresenter selectFillBlankViewPresenter = new SelectFillBlankViewPresenter(getActivity(), rootView);
        selectFillBlankViewPresenter.setTopicBean(topicBean);

    }

}
