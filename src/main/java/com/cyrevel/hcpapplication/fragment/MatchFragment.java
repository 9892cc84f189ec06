/*
 * Shows one matching question from a TopicBean passed in the fragment arguments: its title, its
 * topic text, a grid of attachments and one of two matching views. onCreate unpacks the bean,
 * onCreateView binds the views and calls initView, and onResume loads the attachments into the
 * adapter that initView made. onPause writes the inherited dur back to the bean. The option count
 * decides which matching view is shown, and the same test is repeated after layout to size the
 * view that is visible.
 */
package com.cyrevel.hcpapplication.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.ui.HorMatchingView;
import com.cyrevel.itembanklibrary.ui.MatchingView;

public class MatchFragment extends BaseFragment {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.topic_content)
    TextView topicContent;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.hor_match_view)
    HorMatchingView horMatchView;
    @BindView(R.id.match_view)
    MatchingView matchView;
    private AttchAdapter attachAdapter;
    private TopicBean topicBean;

    /**
     * 创建该Fragment实例
     */
    public static MatchFragment newInstance(TopicBean topicBean) {
        MatchFragment f = new MatchFragment();
        Bundle b = new Bundle();
        // Stored under the key "TopicBean", which onCreate looks for; putParcelable needs the bean
        // to be Parcelable so the Bundle can carry it across fragment recreation.
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // topicBean stays null when there are no arguments or no such key, for example when the
        // fragment is built with the no-arg constructor instead of newInstance.
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match, container, false);
        // Binding must come before initView, because initView reads every bound field.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // initView seeded dur from the bean's stored duration, so writing it back here carries the
        // value between visits to this question.
        topicBean.setUserDuration(dur);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and hands the attachment list to the adapter again; initView,
        // called from onCreateView, has already created attachAdapter by then.
        attachAdapter.setNewData(topicBean.getAttachBeanList());
    }

    private void initView() {
        // Both strings are trimmed before display, so leading and trailing blanks never show.
        textTitle.setText(topicBean.getTwoCatalogName().trim());
        topicContent.setText(topicBean.getTopic().trim());
        dur = topicBean.getUserDuration();
        if (TextUtils.isEmpty(topicBean.getTopic()))
            topicContent.setVisibility(View.GONE);

        // One column per attachment, so 3 attachments give a single row of 3. An empty list falls
        // back to 1 because GridLayoutManager rejects a span count below 1.
        topicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size()));
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);
        // With 8 or fewer options, for example 6, HorMatchingView gets the data and MatchingView
        // is hidden. With 9 or more, the roles swap. Both views receive the same unselected and
        // selected icon pair.
        if (topicBean.getOptionList().size() <= 8) {
            horMatchView.setData(topicBean.getOptionList(), R.drawable.icon_match_unselect, R.drawable.icon_match_select);
            horMatchView.setVisibility(View.VISIBLE);
            matchView.setVisibility(View.GONE);
        } else {
            matchView.setData(topicBean.getOptionList(), R.drawable.icon_match_unselect, R.drawable.icon_match_select);
            matchView.setVisibility(View.VISIBLE);
            horMatchView.setVisibility(View.GONE);
        }
        ViewTreeObserver vto = matchView.getViewTreeObserver();
        // Deferred until a global layout pass, so the visible matching view has been measured when
        // setMatchViewParams runs.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Repeats the threshold above, so the listener removes itself and sizes the same
                // view that initView made visible.
                if (topicBean.getOptionList().size() <= 8) {
                    horMatchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    horMatchView.setMatchViewParams();
                } else {
                    matchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    matchView.setMatchViewParams();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
