/*
 * Runs a timed exam over a list of topics. onCreate reads the user and the DiscipBean extra,
 * restores the saved elapsed time and starts fetching the exam's topics. When the fetch succeeds,
 * message 101 merges any cached list and fills a pager with one fragment per topic; message 102
 * advances a one-second timer and saves it. The next button checks the current topic has an
 * answer, saves the list, then either advances or, on the last topic, submits every result. A
 * successful submit clears the cached list and time and opens SuccessActivity.
 */
package com.cyrevel.hcpapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.adapter.ExamceViewPagerAdapter;
import com.cyrevel.hcpapplication.base.BaseActivity;
import com.cyrevel.hcpapplication.bean.DiscipBean;
import com.cyrevel.hcpapplication.bean.ExamSubmitBean;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.hcpapplication.fragment.ChoiceFragment;
import com.cyrevel.hcpapplication.fragment.ClassifyFragment;
import com.cyrevel.hcpapplication.fragment.DragFragment;
import com.cyrevel.hcpapplication.fragment.FillBlankFragment;
import com.cyrevel.hcpapplication.fragment.JudgementFragment;
import com.cyrevel.hcpapplication.fragment.MatchFragment;
import com.cyrevel.hcpapplication.fragment.OralFragment;
import com.cyrevel.hcpapplication.fragment.OralMathFragment;
import com.cyrevel.hcpapplication.fragment.ReadingFragment;
import com.cyrevel.hcpapplication.fragment.SelectBlankFragment;
import com.cyrevel.hcpapplication.fragment.ZhuGuanFragment;
import com.cyrevel.hcpapplication.http.BaseCallback;
import com.cyrevel.hcpapplication.http.RetrofitRequest;
import com.cyrevel.hcpapplication.http.response.BaseListResponseNew;
import com.cyrevel.hcpapplication.http.response.BaseResponseNew;
import com.cyrevel.hcpapplication.utils.DateUtils;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.hcpapplication.utils.ToastUtils;
import com.cyrevel.hcpapplication.widget.NoScrollViewPager;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicResult;
import com.cyrevel.itembanklibrary.utils.PracticeUtils;
import com.cyrevel.keyboard.MathKeyboardPresenter;

import java.util.ArrayList;
import java.util.List;

public class ExamceActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.fragment_view_pager)
    NoScrollViewPager fragmentViewPager;
    @BindView(R.id.img_last)
    ImageView imgLast;
    @BindView(R.id.img_ext)
    ImageView imgExt;
    @BindView(R.id.exam_title)
    TextView mTVExamTitle;

    /**
     * Read from ShareUtils in getExtra; its user id and the discipBean id together key the saved
     * time and topic list.
     */
    private UserBean userBean;
    private DiscipBean discipBean;

    /**
     * Stays null until queryData succeeds, and is replaced by the cached list in message 101 when
     * the sizes match.
     */
    private List<TopicBean> topicBeanList;

    /**
     * Elapsed exam time in milliseconds, restored from ShareUtils and increased by 1000 on each
     * 102 tick.
     */
    private int dur = 0;
    /**
     * Index of the page now shown, set only by initPageState; the next button uses it to pick the
     * topic to check.
     */
    private int position;
    private int itemDur = 0;

    /**
     * The extra key "DiscipBean" must match the one getExtra reads back.
     */
    public static void openActivity(BaseActivity activity, DiscipBean discipBean) {
        Intent intent = new Intent();
        intent.setClass(activity, ExamceActivity.class);
        intent.putExtra("DiscipBean", discipBean);
        activity.startActivity(intent);
    }

    /**
     * Static, so one instance is shared. It is replaced on every onCreate; onDestroy releases the
     * screen's own presenter and clears the shared one if it is still that.
     */
    public static MathKeyboardPresenter mathKeyboardPresenter;
    /**
     * This screen's own presenter, kept apart from the static field so onDestroy releases only
     * what this instance created.
     */
    private MathKeyboardPresenter keyboardPresenter;

    /**
     * setContentView and ButterKnife.bind must come first, because initView and initKeyBoard use
     * the bound views. getExtra runs before the first 102 tick reads discipBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        getExtra();
        initView();
        initKeyBoard();
    }

    private void initKeyBoard() {
        // Assigns the same new presenter to both fields, which lets onDestroy tell whether the
        // static one is still this screen's.
        mathKeyboardPresenter = keyboardPresenter = new MathKeyboardPresenter(findViewById(R.id.keyboard_root_view));
    }

    /**
     * discipBean must be present in the intent, because its id is read straight away to build the
     * storage key.
     */
    private void getExtra() {
        userBean = ShareUtils.getUserBean();
        discipBean = getIntent().getParcelableExtra("DiscipBean");
        dur = ShareUtils.getDur("" + discipBean.getId(), userBean.getUserId());
        queryData();
    }

    /**
     * Both navigation buttons stay hidden until topics load. The 102 message is sent at once, so
     * the timer starts before the topics arrive.
     */
    private void initView() {
        imgLast.setVisibility(View.GONE);
        imgExt.setVisibility(View.GONE);
        activityHandler.sendEmptyMessage(102);
        fragmentViewPager.setNoScroll(true);
        fragmentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes from setCurrentItem arrive here, keeping position, the counter and
                // the button icons in step with the page.
                initPageState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardPresenter != null) {
            keyboardPresenter.release();
            // A newer exam screen's presenter stays.
            if (mathKeyboardPresenter == keyboardPresenter) {
                mathKeyboardPresenter = null;
            }
        }
    }

    /**
     * img_last goes back one page, and img_ext validates the current topic and then advances or
     * submits.
     */
    @OnClick({R.id.img_last, R.id.img_ext, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_last:
                fragmentViewPager.setCurrentItem(fragmentViewPager.getCurrentItem() - 1);
                break;
            case R.id.img_ext:
                // A null result, or one whose answer is empty, counts as unanswered: the user gets
                // a toast and the page stays.
                TopicResult temp = topicBeanList.get(position).toTopicResult();
                if (temp == null || TextUtils.isEmpty(temp.getAnswer())) {
                    ToastUtils.show("请先完成本题");
                } else {
                    // The list is saved on every accepted step, so a reopened exam can restore its
                    // answers in message 101.
                    ShareUtils.saveTopicBeanList("" + discipBean.getId(), userBean.getUserId(), topicBeanList);
                    // On the last page the same button submits; with 5 topics, position 4 calls
                    // submit().
                    if (position == topicBeanList.size() - 1) {
                        submit();
                    } else {
                        fragmentViewPager.setCurrentItem(fragmentViewPager.getCurrentItem() + 1);
                    }
                }
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removing pending 102 messages first freezes dur while the request runs. Topics whose
     * toTopicResult returns null are left out of resultForms. On success this activity is not
     * finished here; it only starts SuccessActivity.
     */
    private void submit() {
        activityHandler.removeMessages(102);
        // This local shadows the field, and the callbacks below use this local for the clear keys.
        UserBean userBean = ShareUtils.getUserBean();
        UserBean.StudentInfoBean studentInfoBean = userBean.getStudentInfo();
        ArrayList<TopicResult> mTopicResultList = new ArrayList<>();
        for (int i = 0; i < topicBeanList.size(); i++) {
            TopicResult temp = topicBeanList.get(i).toTopicResult();
            if (temp != null) {
                mTopicResultList.add(temp);
            }
        }
        ExamSubmitBean examSubmitBean = new ExamSubmitBean();
        examSubmitBean.setUserId(userBean.getUserId());
        examSubmitBean.setUserName(userBean.getUserName());
        examSubmitBean.setClassCode(studentInfoBean.getClassCode());
        examSubmitBean.setClassName(studentInfoBean.getClassName());
        examSubmitBean.setExamCode(discipBean.getExamCode());
        examSubmitBean.setExamName(discipBean.getExamName());
        examSubmitBean.setGrade(studentInfoBean.getGrade());
        examSubmitBean.setGradeName(studentInfoBean.getGradeName());
        examSubmitBean.setSchoolTerm(discipBean.getSchoolTerm());
        examSubmitBean.setSchoolYear(discipBean.getSchoolYear());
        // Sent as whole seconds through integer division; for example, dur 90500 becomes "90".
        examSubmitBean.setDuration("" + dur / 1000);
        examSubmitBean.setResultForms(mTopicResultList);
        RetrofitRequest.getInstance().getNormalRetrofit().examSubmit(examSubmitBean).enqueue(new BaseCallback<BaseResponseNew>() {
            @Override
            public void onSuccess(BaseResponseNew baseResponseNew) {
                // Clearing both means the next opening of this exam starts from dur 0 and the
                // server's topics alone.
                ShareUtils.clearTopicBeanList("" + discipBean.getId(), userBean.getUserId());
                ShareUtils.clearDur("" + discipBean.getId(), userBean.getUserId());
                startActivity(new Intent(ExamceActivity.this, SuccessActivity.class));
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.show("提交失败");
                // The timer runs on while the student retries.
                activityHandler.sendEmptyMessageDelayed(102, 1000);
            }
        });
    }

    /**
     * Handles two message codes. 101 builds the pages once topics are loaded, and 102 is the timer
     * tick.
     */
    @Override
    protected void postUiHandler(Message msg) {
        if (msg.what == 101) {
            List<TopicBean> mTopicBeanList = ShareUtils.getTopicBeanList("" + discipBean.getId(), userBean.getUserId());
            // The cached list is used only when it has the same number of topics. Where ids differ,
            // the server topic takes the cached one's place.
            if (mTopicBeanList != null && mTopicBeanList.size() != 0 && mTopicBeanList.size() == topicBeanList.size()) {
                for (int i = 0; i < mTopicBeanList.size(); i++) {
                    // Where ids match, the cached topic keeps its saved state but takes the
                    // server's title, topic text and attachment URL.
                    if (mTopicBeanList.get(i).getId() == topicBeanList.get(i).getId()) {
                        mTopicBeanList.get(i).setTitle(topicBeanList.get(i).getTitle());
                        mTopicBeanList.get(i).setTopic(topicBeanList.get(i).getTopic());
                        mTopicBeanList.get(i).setAttachUrl(topicBeanList.get(i).getAttachUrl());
                    } else {
                        mTopicBeanList.set(i, topicBeanList.get(i));
                    }
                }
                // For example, 10 cached and 10 fetched gives the merged list. 9 cached against 10
                // fetched skips this block, so the server list is used and the saved answers are
                // not applied.
                topicBeanList = mTopicBeanList;
            }

            // Builds fragments in list order, one per topic, chosen by itemType. An itemType not
            // listed below adds no fragment.
            List<Fragment> fragmentList = new ArrayList<>();
            for (TopicBean topicBean : topicBeanList) {
                switch (topicBean.getItemType()) {
                    case "singleChoice":
                    case "multipleChoice":
                        fragmentList.add(ChoiceFragment.newInstance(topicBean));
                        break;
                    case "fillBlank":
                        fragmentList.add(FillBlankFragment.newInstance(topicBean));
                        break;
                    case "judgement":
                        fragmentList.add(JudgementFragment.newInstance(topicBean));
                        break;
                    case "drag":
                        fragmentList.add(DragFragment.newInstance(topicBean));
                        break;
                    case "match":
                        fragmentList.add(MatchFragment.newInstance(topicBean));
                        break;
                    // These three oral types share OralMathFragment.
                    case "oralAnswer":
                    case "oralExpression":
                    case "oralMath":
                        fragmentList.add(OralMathFragment.newInstance(topicBean));
                        break;
                    // These five oral types share OralFragment.
                    case "oralChinese":
                    case "oralReadSing":
                    case "oralSentence":
                    case "oralSection":
                    case "oralWord":
                        fragmentList.add(OralFragment.newInstance(topicBean));
                        break;
                    case "classify":
                        fragmentList.add(ClassifyFragment.newInstance(topicBean));
                        break;
                    case "selectFillBlank":
                        fragmentList.add(SelectBlankFragment.newInstance(topicBean));
                        break;
                    case "reading":
                        fragmentList.add(ReadingFragment.newInstance(topicBean));
                        break;
                    case "subject":
                        fragmentList.add(ZhuGuanFragment.newInstance(topicBean));
                        break;
                }

                Log.i("examActivity", "postUiHandler: " + topicBean.getItemType());
            }

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
            // RESUMED. The offscreen limit of 3 keeps up to three pages on each side alive.
            ExamceViewPagerAdapter examceViewPagerAdapter = new ExamceViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
            fragmentViewPager.setOffscreenPageLimit(3);
            fragmentViewPager.setAdapter(examceViewPagerAdapter);
            // Called directly so the counter, title and buttons are set for the first page as soon
            // as the adapter is in place.
            initPageState(0);
        } else if (msg.what == 102) {
            // Each tick adds 1000 ms, shows the time with the "mm:ss" pattern, saves it and
            // schedules the next tick. Restored at 59000, the first tick gives 60000.
            dur += 1000;
            textTime.setText(DateUtils.trans(dur, "mm:ss"));
            ShareUtils.saveDur("" + discipBean.getId(), userBean.getUserId(), dur);
            activityHandler.sendEmptyMessageDelayed(102, 1000);
        }
    }

    /**
     * The counter is 1-based, so position 2 of 5 shows "3/5". Page 0 hides the back button, and it
     * shows the submit icon only when the exam has a single topic. A null or empty list hides both
     * buttons and shows "0/0".
     */
    private void initPageState(int position) {
        this.position = position;
        if (topicBeanList != null && topicBeanList.size() > 0) {
            mTVExamTitle.setText(topicBeanList.get(position).getOneCatalogName());
            textNumber.setText(position + 1 + "/" + topicBeanList.size());
            if (position == 0) {
                imgLast.setVisibility(View.GONE);
                imgExt.setVisibility(View.VISIBLE);
                if (topicBeanList.size() == 1) {
                    imgExt.setImageResource(R.drawable.icon_submit);
                } else {
                    imgExt.setImageResource(R.drawable.icon_main_next);
                }
            } else if (position == topicBeanList.size() - 1) {
                imgLast.setVisibility(View.VISIBLE);
                imgExt.setVisibility(View.VISIBLE);
                imgExt.setImageResource(R.drawable.icon_submit);
            } else {
                imgLast.setVisibility(View.VISIBLE);
                imgExt.setVisibility(View.VISIBLE);
                imgExt.setImageResource(R.drawable.icon_main_next);
            }
        } else {
            imgLast.setVisibility(View.GONE);
            imgExt.setVisibility(View.GONE);
            textNumber.setText("0/0");
            mTVExamTitle.setText("");
        }
    }

    /**
     * Fetches the topics by exam code. The list is assigned before 101 is posted, because
     * postUiHandler reads topicBeanList. On failure the buttons are hidden while the timer keeps
     * running.
     */
    private void queryData() {
        RetrofitRequest.getInstance().getNormalRetrofit().getExamAssessment(discipBean.getExamCode()).enqueue(new BaseCallback<BaseListResponseNew<TopicBean>>() {
            @Override
            public void onSuccess(BaseListResponseNew<TopicBean> topicBeanBaseListResponseNew) {
                topicBeanList = PracticeUtils.initDataBaseTopicBeanList(topicBeanBaseListResponseNew.getData());
                activityHandler.sendEmptyMessage(101);
            }

            @Override
            public void onFailed(int code, String message) {
                imgLast.setVisibility(View.GONE);
                imgExt.setVisibility(View.GONE);
            }
        });
    }
}
