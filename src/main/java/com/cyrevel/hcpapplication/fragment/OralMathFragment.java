/*
 * Shows one oral-arithmetic question from a TopicBean in the arguments: its title, its topic text,
 * an attachment grid, and a three-column grid of answer options, each with an input field. Every
 * bound option row registers its edit_content field with the static math keyboard presenter in
 * ExamceActivity, and onPause hides that keyboard. The bean's comma-separated correct answer is
 * split into corrects. A Handler refreshes the option list when it receives message 101. initView
 * seeds dur from the bean and onPause writes it back.
 */
package com.cyrevel.hcpapplication.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.activity.ExamceActivity;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.adapter.OralMathOptionAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;

import java.util.List;

public class OralMathFragment extends BaseFragment {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.topic_content)
    TextView topicContent;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.choice_option_recycler_view)
    RecyclerView choiceOptionRecyclerView;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    private AttchAdapter attachAdapter;
    private TopicBean topicBean;
    private OralMathOptionAdapter oralMathOptionAdapter;
    /**
     * Parts of the bean's correct answer split at commas; for example "12,5" gives {"12", "5"}.
     */
    private String[] corrects;
    /**
     * 创建该Fragment实例
     */
    public static OralMathFragment newInstance(TopicBean topicBean) {
        OralMathFragment f = new OralMathFragment();
        Bundle b = new Bundle();
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        topicBean.setUserDuration(dur);
        // Hides the keyboard shared through ExamceActivity so that it is closed when this question
        // is paused.
        ExamceActivity.mathKeyboardPresenter.hiddenKeyBoard();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the choice layout, which provides the choice_option_recycler_view that holds the
        // options here.
        View view = inflater.inflate(R.layout.fragment_choice, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        attachAdapter.setNewData(topicBean.getAttachBeanList());
    }

    private void initView() {
        textTitle.setText(topicBean.getTwoCatalogName());
        topicContent.setText(topicBean.getTopic());
        dur = topicBean.getUserDuration();
        if (TextUtils.isEmpty(topicBean.getTopic()))
            topicContent.setVisibility(View.GONE);

        // One column per attachment, with 1 as the floor because GridLayoutManager rejects a span
        // count of 0.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size());
        topicRecyclerView.setLayoutManager(gridLayoutManager);
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);


        // Three options per row; for example, seven options fill rows of 3, 3 and 1.
        GridLayoutManager optionLayoutManager = new GridLayoutManager(mActivity, 3);
        choiceOptionRecyclerView.setLayoutManager(optionLayoutManager);
        List<TopicOptionBean> optionBeans = topicBean.getOptionList();

        oralMathOptionAdapter = new OralMathOptionAdapter(mActivity) {
            @Override
            protected void convert(BaseViewHolder holder, TopicOptionBean topicOptionBean) {
                super.convert(holder, topicOptionBean);
                // Runs after the base binding each time a row is bound, including a recycled row
                // shown for another option, so every visible input field is registered with the
                // keyboard presenter.
                ExamceActivity.mathKeyboardPresenter.initEditText((TextView) holder.itemView.findViewById(R.id.edit_content));
            }
        };
        choiceOptionRecyclerView.setAdapter(oralMathOptionAdapter);
        // The adapter is attached before its data is set, so the rows bind as soon as the list is
        // given.
        oralMathOptionAdapter.setNewData(optionBeans);
        // Splitting "3" with no comma gives a one-element array.
        corrects = topicBean.getCorrect().split(",");

    }

    /**
     * Uses the looper of the thread that constructs the fragment. A message whose what is 101
     * redraws all option rows, and other codes do nothing. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    if (oralMathOptionAdapter != null) {
                        oralMathOptionAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    });

}
