/*
 * Shows a reading question from a TopicBean: its catalog title, the passage title and text, an
 * attachment grid, and a vertical list of the bean's sub-exercises drawn by ReadingItemAdapter.
 * Unlike the sibling fragments, it binds views and unpacks the arguments in onViewCreated, in the
 * order getExtra, initView, initFragmentData. onResume reloads the attachments into the adapter,
 * and onPause stores the inherited dur back on the bean.
 */
package com.cyrevel.hcpapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.adapter.ReadingItemAdapter;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;

public class ReadingFragment extends BaseFragment {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.topic_title)
    TextView topicTitle;
    @BindView(R.id.topic_content)
    TextView topicContent;
    @BindView(R.id.item_recycler_view)
    RecyclerView itemRecyclerView;

    private AttchAdapter attachAdapter;
    private TopicBean topicBean;

    /**
     * Returns the base Fragment type, and stores the bean under the "TopicBean" key that getExtra
     * reads.
     */
    public static Fragment newInstance(TopicBean topicBean) {
        ReadingFragment fragment = new ReadingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("TopicBean", topicBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here instead of in onCreateView, so they exist before initView fills
        // them.
        ButterKnife.bind(this, view);
        // getExtra has to run before initView, because initView reads topicBean.
        getExtra();
        initView();
        initFragmentData();
    }

    private void getExtra() {
        Bundle arguments = getArguments();
        if(arguments!=null){
            if(arguments.containsKey("TopicBean")){
                topicBean = arguments.getParcelable("TopicBean");
            }
        }
    }

    private void initFragmentData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        attachAdapter.setNewData(topicBean.getAttachBeanList());
    }

    private void initView() {
        // Without a context, neither the layout managers nor the adapters can be built, so nothing
        // is set up.
        if(getContext()==null){
            return;
        }
        textTitle.setText(topicBean.getTwoCatalogName());
        topicContent.setText(topicBean.getTopic());
        topicTitle.setText(topicBean.getTitle());
        dur = topicBean.getUserDuration();
        // One column per attachment, so 2 attachments give two columns. An empty list still gets
        // 1, since GridLayoutManager needs a span count of at least 1.
        topicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size()));
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);


        itemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each sub-exercise from getSourceExerciseSubListVos becomes one row of a vertical list.
        itemRecyclerView.setAdapter(new ReadingItemAdapter(getContext(), topicBean.getSourceExerciseSubListVos()));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes back the duration that initView read from the bean, so it carries over to the
        // next visit.
        topicBean.setUserDuration(dur);
    }
}
