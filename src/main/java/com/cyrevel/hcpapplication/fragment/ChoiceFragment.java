/*
 * Shows one choice question taken from the TopicBean in the fragment arguments: a title and topic
 * text, a grid of attachments, and a two-column grid of options whose attachments play as audio.
 * onCreate reads the bean, onCreateView binds views with ButterKnife and builds both adapters in
 * initView, and onResume fills the attachment adapter, so the bean must be present before the view
 * is made. Tapping an option attachment toggles playback through the MediaManger singleton and
 * updates play flags on the option beans. Each change is shown by posting message 101 to
 * uiHandler, which refreshes the option adapter. Time on screen is carried in dur, restored from
 * the bean in initView and written back in onPause.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.adapter.ChoiceOptionAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.manager.MediaManger;

import java.util.List;

public class ChoiceFragment extends BaseFragment {


    private AttchAdapter attachAdapter;

    @BindView(R.id.choice_option_recycler_view)
    RecyclerView choiceOptionRecyclerView;

    @BindView(R.id.textTitle)
    TextView textTitle;


    @BindView(R.id.topicContent)
    TextView topicContent;


    @BindView(R.id.topicRecyclerView)
    RecyclerView topicRecyclerView;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;


    private TopicBean topicBean;

    private ChoiceOptionAdapter choiceOptionAdapter;

    /**
     * Callbacks only post message 101 here, so notifyDataSetChanged runs on the looper the handler
     * was created on; other message codes are ignored.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 101) {
                if (null != choiceOptionAdapter) {
                    choiceOptionAdapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    });
    private boolean isPlaying = false;

    /**
     * Stores the bean under the "TopicBean" key, which onCreate reads back, so the bean is still
     * there when the framework recreates the fragment.
     */
    public static ChoiceFragment newInstance(TopicBean topicBean) {
        ChoiceFragment f = new ChoiceFragment();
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
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // attachAdapter exists here because initView ran in onCreateView; the attachment list is
        // reloaded on every resume.
        attachAdapter.setNewData(topicBean.getAttachBeanList());

    }

    private String[] corrects;

    private void initView() {
        textTitle.setText(topicBean.getTwoCatalogName());
        topicContent.setText(topicBean.getTopic());
        // Seeds BaseFragment's counter with time already spent on this question, so counting
        // continues from the earlier total.
        dur = topicBean.getUserDuration();
        if (TextUtils.isEmpty(topicBean.getTopic())) {
            topicContent.setVisibility(View.GONE);
        }
        // One column per attachment keeps them in a single row. An empty list still gets one
        // column, because GridLayoutManager rejects a span count below 1. Example: 3 attachments
        // give 3 columns, 0 give 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size());
        topicRecyclerView.setLayoutManager(gridLayoutManager);
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);

        GridLayoutManager sortGridLayoutManager = new GridLayoutManager(mActivity, 2);
        choiceOptionRecyclerView.setLayoutManager(sortGridLayoutManager);
        List<TopicOptionBean> optionBean = topicBean.getOptionList();

        choiceOptionAdapter = new ChoiceOptionAdapter(optionBean, mActivity, topicBean, new ChoiceOptionAdapter.ChoiceOptionAttachListener() {
            @Override
            public void onOptionAttachClick(TopicOptionBean topicOptionBean) {
                // Clears the play flag on every other option first, so only the tapped one can
                // show as playing.
                for (TopicOptionBean item : topicBean.getOptionList()) {
                    if (item != topicOptionBean) {
                        item.setPlayState(false);
                    }

                }
                // A tapped option that is playing is stopped. Otherwise its URL starts playing,
                // and the callbacks below set or clear its flag.
                if (topicOptionBean.isPlayState()) {
                    stopPlay();
                    topicOptionBean.setPlayState(false);
                    // stop play
                } else {
                    // The URL is passed twice; playAudio reads only its first argument.
                    playAudio(topicOptionBean.getOptionUrl(), topicOptionBean.getOptionUrl(), new MediaManger.OnPlayingProgressListener() {
                        @Override
                        public void onProgress(int allLength, int currentTime) {

                        }

                        @Override
                        public void onPlayStart(int length) {
                            topicOptionBean.setPlayState(true);
                            uiHandler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onPlayStop() {
                            topicOptionBean.setPlayState(false);
                            uiHandler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onPlayEnd() {
                            topicOptionBean.setPlayState(false);
                            uiHandler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onPlayError(String errorMsg) {
                            topicOptionBean.setPlayState(false);
                            uiHandler.sendEmptyMessage(101);
                        }
                    });
                }
                // Refreshes right away, so cleared flags on other options show before any playback
                // callback arrives.
                uiHandler.sendEmptyMessage(101);
            }
        });
        choiceOptionRecyclerView.setAdapter(choiceOptionAdapter);
        choiceOptionAdapter.setNewData(optionBean);
        // Splits the comma-separated answer string, for example "A,C" into "A" and "C".
        corrects = topicBean.getCorrect().split(",");
        choiceOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes the counted seconds back into the bean held by this fragment; the timer has
        // already stopped in super.onPause.
        topicBean.setUserDuration(dur);
    }

    /**
     * Always releases current playback first, so an empty URL only stops what is playing.
     */
    public void playAudio(String audioUrl, String audioPath, MediaManger.OnPlayingProgressListener playListener) {
        stopPlay();
        if (!TextUtils.isEmpty(audioUrl))
            MediaManger.getInstance().playMp3(mActivity, audioUrl, playListener);
    }

    public void stopPlay() {
        if (null != MediaManger.getInstance()) {
            MediaManger.getInstance().release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback so audio does not outlive the fragment.
        stopPlay();
    }


}
