/*
 * Drives a teacher's grading screen for the subjective answers of one exam, passed in through the
 * launching intent. Start-up requests the rank levels and the class list. The first class is then
 * selected, which loads its students for the current pending or completed tab. The first student
 * is selected next, which loads that student's answer, attachments, stored comment and rank, and
 * each level choice loads the comment phrases shown in a popup. Each network callback stores its
 * result in a field and sends a code from 101 to 106, which postUiHandler turns into UI updates.
 * Submitting saves the grade, removes the student and moves on to whoever now sits at the same
 * position.
 */
package com.cyrevel.hcpapplication.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.adapter.PopSelectAdapter;
import com.cyrevel.hcpapplication.adapter.TeacherClassAdapter;
import com.cyrevel.hcpapplication.adapter.TeacherLevelAdapter;
import com.cyrevel.hcpapplication.adapter.TeacherStudentAdapter;
import com.cyrevel.hcpapplication.base.BaseActivity;
import com.cyrevel.hcpapplication.bean.AnswerBean;
import com.cyrevel.hcpapplication.bean.ClassBean;
import com.cyrevel.hcpapplication.bean.ContentBean;
import com.cyrevel.hcpapplication.bean.ExceamListBean;
import com.cyrevel.hcpapplication.bean.LevelBean;
import com.cyrevel.hcpapplication.bean.StudentInfoBean;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.hcpapplication.http.BaseCallback;
import com.cyrevel.hcpapplication.http.RetrofitRequest;
import com.cyrevel.hcpapplication.http.response.BaseListResponseNew;
import com.cyrevel.hcpapplication.http.response.BaseResponseNew;
import com.cyrevel.hcpapplication.presenter.ZhuGuanPresenter;
import com.cyrevel.hcpapplication.utils.GsonUtils;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.hcpapplication.utils.ToastUtils;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.bean.AttachBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are filled by ButterKnife.bind in onCreate, so none of them can be used
 * before that call; the private fields after them hold the current selections and the lists
 * fetched from the server.
 */
public class TeacherMainActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_ext)
    ImageView imgExt;
    @BindView(R.id.img_last)
    ImageView imgLast;
    @BindView(R.id.img_draw)
    ImageView imgDraw;
    @BindView(R.id.rcv_student)
    RecyclerView rcvStudent;
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.img_camera)
    ImageView imgCamera;
    @BindView(R.id.img_picture)
    ImageView imgPicture;
    @BindView(R.id.img_audio)
    ImageView imgAudio;
    @BindView(R.id.iv_arrow_class)
    ImageView ivArrowClass;
    @BindView(R.id.rcv_class)
    RecyclerView rcvClass;
    @BindView(R.id.rcv_level)
    RecyclerView rcvLevel;
    @BindView(R.id.re_1)
    RelativeLayout re1;
    @BindView(R.id.rcv_works)
    RecyclerView rcvWorks;
    @BindView(R.id.text_1)
    TextView text1;
    @BindView(R.id.text_no)
    TextView textNo;
    @BindView(R.id.text_over)
    TextView textOver;
    @BindView(R.id.text_2)
    TextView text2;
    @BindView(R.id.text_sure)
    TextView textSure;
    @BindView(R.id.view_content)
    View viewContent;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.lin_3)
    LinearLayout lin3;
    @BindView(R.id.fragment_view_pager)
    RelativeLayout fragmentViewPager;
    @BindView(R.id.exam_title)
    TextView examTitle;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_idea)
    TextView textIdea;
    @BindView(R.id.lin_draw)
    LinearLayout linDraw;
    @BindView(R.id.tv_select_pingyu)
    TextView tvSelectPingyu;
    /**
     * Read from ShareUtils in initView; its user id filters the class query and its school code
     * filters the comment phrase query.
     */
    private UserBean userBean;
    private TeacherStudentAdapter teacherStudentAdapter;
    private TeacherClassAdapter teacherClassAdapter;
    private TeacherLevelAdapter teacherLevelAdapter;
    private AttchAdapter attchWorkAdapter;
    private PopupWindow mPopupWindow;
    private PopSelectAdapter popSelectAdapter; //  评语适配器
    /**
     * Taken from the intent in getExtra; supplies the exam code, exam name, grade and discipline
     * code used by every request on this screen.
     */
    private ExceamListBean exceamListBean;
    private String examCode;
    /**
     * Replaced by each class response; its items carry the select flag that the class adapter
     * draws, so exactly one flag should be set at a time.
     */
    private List<ClassBean> classBeanList;
    private ClassBean selectClassBean;
    /**
     * Students of the selected class, filtered by hasInspected; a successful submit removes the
     * graded entry at pos, so indexes shift down by one.
     */
    private List<StudentInfoBean> studentInfoBeanList;
    /**
     * The first answer record of the current student, or null when none exists; on submit its
     * exercise code is sent, or null when there is no record.
     */
    private AnswerBean answerBean;
    private StudentInfoBean selectStudentBean;
    private List<AnswerBean> answerBeanList;
    private List<LevelBean> levelBeanList;
    private LevelBean selectLevelBean;
    /**
     * Rank stored on the student's answer; 0 selects the first level, any other value selects the
     * level with the same rank.
     */
    private int rankLevel;
    private List<ContentBean> contentBeanList;        // 评语列表
    /**
     * Gates level taps; clickState sets it, so levels cannot be changed on the completed tab or
     * when no student is left.
     */
    private boolean adapterClick = true;
    /**
     * Also sent to listStudent as the filter, and switched only by the two tab buttons.
     */
    private int hasInspected = 0;    // 1:完成评价  0:未完成评价
    private int pos;   // 学生点击条目的位置  前页 和 后页需要这个

    /**
     * Handles camera, gallery and audio capture, uploads and the attachment list that submit turns
     * into the answer string.
     */
    private ZhuGuanPresenter zhuGuanPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_main);

        ButterKnife.bind(this);

        // Order matters: views are bound first because getExtra writes the title, and
        // initPresenter runs before initView because initView hands the attachment list to the
        // presenter. queryLevel and queryClass start together without waiting for each other, so
        // levels may arrive after the first student's answers; message 104 covers that case.
        getExtra();
        initPresenter();
        initPopuptWindow();
        initView();

        queryLevel();
        queryClass();
    }


    /**
     * The listener lets the presenter drive the loading dialog and refresh the attachment strip
     * after it adds or uploads items.
     */
    private void initPresenter() {
        zhuGuanPresenter = new ZhuGuanPresenter(this);
        zhuGuanPresenter.setOnZhuGuanListener(new ZhuGuanPresenter.Companion.OnZhuGuanListener() {
            @Override
            public void showLoading(boolean showLoading, String content) {
                if (showLoading) {
                    TeacherMainActivity.this.showLoading(content);
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void freshAttachAdapter() {
                if (null != attchWorkAdapter) {
                    attchWorkAdapter.notifyDataSetChanged();
                    // textIdea is the empty-work hint: visible with no attachments, hidden once at
                    // least one exists.
                    if (attchWorkAdapter.getData().size() == 0){
                        textIdea.setVisibility(View.VISIBLE);
                    }else {
                        textIdea.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    /**
     * The launching intent must carry an ExceamListBean under this key, because examCode and the
     * title are read from it right away.
     */
    private void getExtra() {
        exceamListBean = getIntent().getParcelableExtra("ExceamListBean");
        examCode = exceamListBean.getExamCode();
        textTitle.setText(exceamListBean.getExamName());
    }

    private void initView() {

        userBean = ShareUtils.getUserBean();

        // 学生列表
        teacherStudentAdapter = new TeacherStudentAdapter(TeacherMainActivity.this);
        rcvStudent.setAdapter(teacherStudentAdapter);
        // Students are laid out four to a row inside the drawer.
        rcvStudent.setLayoutManager(new GridLayoutManager(TeacherMainActivity.this, 4));
        teacherStudentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // pos is stored before the same-student check, so the previous and next buttons
                // count from the tapped index even when the tap changes nothing else.
                pos = position;
                StudentInfoBean studentInfoBean = (StudentInfoBean) adapter.getItem(position);
                // The drawer closes on every tap. The check below compares references, so tapping
                // the student already shown does not reload the answers.
                drawer.closeDrawers();
                if (selectStudentBean == studentInfoBean) {
                    return;
                }
                selectStudentBean = studentInfoBean;
                queryData();
            }
        });


        // 班级列表
        teacherClassAdapter = new TeacherClassAdapter(TeacherMainActivity.this);
        rcvClass.setLayoutManager(new GridLayoutManager(TeacherMainActivity.this, 3));
        rcvClass.setAdapter(teacherClassAdapter);
        teacherClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 更换选择状态
                ClassBean classBean = (ClassBean) adapter.getItem(position);
                // A repeat tap on the selected class returns early. Otherwise every flag is
                // cleared before the new one is set, so only one class is drawn as selected.
                if (selectClassBean == classBean) {
                    return;
                }
                for (ClassBean bean : classBeanList) {
                    bean.setSelect(false);
                }
                classBean.setSelect(true);
                selectClassBean = classBean;
                // After redrawing, the students of the new class are fetched with the current tab
                // filter; message 102 then selects the first of them.
                teacherClassAdapter.notifyDataSetChanged();
                // 更新学生
                queryStudent();
            }
        });

        // 评价等级
        teacherLevelAdapter = new TeacherLevelAdapter(TeacherMainActivity.this);
        LinearLayoutManager levelLayoutManager = new LinearLayoutManager(TeacherMainActivity.this);
        levelLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvLevel.setLayoutManager(levelLayoutManager);
        rcvLevel.setAdapter(teacherLevelAdapter);
        teacherLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // While editing is locked, level taps are ignored. Picking a different level moves
                // the single select flag and fetches the phrases for that level's rank.
                if (!adapterClick) {
                    return;
                }
                LevelBean levelBean = (LevelBean) adapter.getItem(position);
                if (selectLevelBean == levelBean) {
                    return;
                }
                for (LevelBean bean : levelBeanList) {
                    bean.setSelect(false);
                }
                levelBean.setSelect(true);
                selectLevelBean = levelBean;
                teacherLevelAdapter.notifyDataSetChanged();

                queryPingyu();
            }
        });

        // 作业
        attchWorkAdapter = new AttchAdapter(TeacherMainActivity.this, false);
        attchWorkAdapter.setNewData(new ArrayList<>());
        // The adapter's own data list is given to the presenter. From here on, the code clears and
        // refills getData() in place instead of calling setNewData on this adapter.
        zhuGuanPresenter.setAttachList(attchWorkAdapter.getData());
        // Turns off automatic playback in the attachment adapter.
        attchWorkAdapter.setAutoPlay(false);
        attchWorkAdapter.setOnUploadErrorClickListener(new AttchAdapter.OnUploadErrorClickListener() {
            @Override
            public void onErrorClick(int id, AttachBean item) {
                // A tap on a failed item calls the presenter's upload; the id and item of the
                // failed entry are not passed on.
                zhuGuanPresenter.upload();
            }
        });
        attchWorkAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press asks for confirmation before deleting the picture or recording at
                // that position.
                AlertDialog.Builder builder = new AlertDialog.Builder(TeacherMainActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否删除该图片或录音?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position was captured at the long press, and the list may have been
                        // cleared or refilled by a student change before the user confirms. The
                        // size check prevents removing an index that no longer exists.
                        if (attchWorkAdapter.getData() != null && attchWorkAdapter.getData().size() > position) {
                            attchWorkAdapter.getData().remove(position);
                            attchWorkAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return false;
            }
        });
        LinearLayoutManager worksLayoutManager = new LinearLayoutManager(TeacherMainActivity.this);
        worksLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcvWorks.setLayoutManager(worksLayoutManager);
        rcvWorks.setAdapter(attchWorkAdapter);

        // Keeps the counter under the comment box in step with the text. For example, a
        // 12-character comment shows 12/80, and an empty box shows 0/80.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    textNum.setText(content.length() + "/80");
                } else {
                    textNum.setText("0/80");
                }
            }
        });
    }


    @OnClick({R.id.img_back,         //  返回
            R.id.img_draw,           // 左边侧标,
            R.id.img_picture,
            R.id.img_camera,
            R.id.img_audio,
            R.id.img_last,
            R.id.img_ext,
            R.id.text_no,
            R.id.text_over,
            R.id.lin_3,
            R.id.text_sure
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_no:
                // Each tab button returns early if its tab is already active. Otherwise it sets
                // the filter, refetches the students and restyles both buttons. The submit button
                // shows only on the pending tab.
                if (hasInspected == 0) {
                    return;
                }
                hasInspected = 0;
                queryStudent();
                textNo.setTextColor(getResources().getColor(R.color.white));
                textNo.setBackground(getResources().getDrawable(R.drawable.shade_text_select));
                textOver.setBackground(null);
                textOver.setTextColor(Color.parseColor("#ff02add9"));
                textSure.setVisibility(View.VISIBLE);
                break;
            case R.id.text_over:
                if (hasInspected == 1) {
                    return;
                }
                hasInspected = 1;
                queryStudent();
                textOver.setTextColor(getResources().getColor(R.color.white));
                textOver.setBackground(getResources().getDrawable(R.drawable.shade_text_select));
                textNo.setBackground(null);
                textNo.setTextColor(Color.parseColor("#ff02add9"));
                textSure.setVisibility(View.GONE);
                break;
            case R.id.lin_3:
                // Opens the phrase popup under the comment box; its rows come from message 105 for
                // the current level.
                mPopupWindow.showAsDropDown(editContent);
                break;
            case R.id.img_last:    // 前页
                // Steps back one student. pos 0 or a missing list gives a toast instead; for
                // example, pos 2 becomes 1 and that student's answers are loaded.
                if (studentInfoBeanList != null && pos != 0) {
                    pos--;
                    selectStudentBean = studentInfoBeanList.get(pos);
                    queryData();
                } else {
                    ToastUtils.show("前面没有学生了");
                }
                break;
            case R.id.img_ext:  // 后页
                // Steps forward while pos is below the last index. With 5 students, pos 4 is the
                // last, so the button then only shows a toast.
                if (studentInfoBeanList != null && pos < studentInfoBeanList.size() - 1) {
                    pos++;
                    selectStudentBean = studentInfoBeanList.get(pos);
                    queryData();
                } else {
                    ToastUtils.show("后面没有学生了");
                }
                break;
            case R.id.img_camera: // 拍照
                // Camera, gallery and audio all require a selected student first, since the
                // captured files belong to that student's grading.
                if (selectStudentBean == null) {
                    ToastUtils.show("请先选择学生!");
                    return;
                }
                zhuGuanPresenter.onTakeCameraClick();
                break;
            case R.id.img_picture: // 相册
                if (selectStudentBean == null) {
                    ToastUtils.show("请先选择学生!");
                    return;
                }
                zhuGuanPresenter.onGetImgClick();
                break;
            case R.id.img_audio: // 语音
                if (selectStudentBean == null) {
                    ToastUtils.show("请先选择学生!");
                    return;
                }
                zhuGuanPresenter.onGettAudioClick();
                break;
            case R.id.text_sure: // 提交
                submit();
                break;
            case R.id.img_back: //退回  ------return
                finish();
                break;
            case R.id.img_draw:  //  ------ 左边学生列表
                // Opens the student drawer only when it is closed.
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                }
                break;
        }
    }

    /**
     * ------ 弹出框
     */
    private void initPopuptWindow() {
        // The popup is inflated against the decor view without attaching to it, so its layout
        // parameters resolve but it stays detached until shown.
        View layout = LayoutInflater.from(this).inflate(R.layout.pop_select_data, (ViewGroup) getWindow().getDecorView(), false);
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setContentView(layout);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it. The popup
        // sizes itself to its content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        mPopupWindow.setFocusable(true);

        RecyclerView recyclerView = layout.findViewById(R.id.rcv_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        popSelectAdapter = new PopSelectAdapter(this);
        recyclerView.setAdapter(popSelectAdapter);
        popSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContentBean contentBean = (ContentBean) adapter.getItem(position);
                // A chosen phrase is appended to the existing comment rather than replacing it,
                // and the cursor is moved to the end so typing continues after it.
                editContent.setText(editContent.getText().toString() + contentBean.getContent());
                editContent.setSelection(editContent.getText().toString().length());
            }
        });
    }


    /**
     * Handles codes 101 to 106, the same codes the request callbacks send to activityHandler, so
     * every UI change after a response happens here.
     */
    @Override
    protected void postUiHandler(Message msg) {
        if (msg.what == 101) {     //   班级列表
            // With no classes, nothing is selected and no students are ever requested.
            if (classBeanList == null || classBeanList.size() == 0) {
                // 班级为空
                return;
            }
            // The first class is selected automatically, and its flag is set before setNewData so
            // the adapter draws it highlighted.
            selectClassBean = classBeanList.get(0);
            selectClassBean.setSelect(true);
            teacherClassAdapter.setNewData(classBeanList);
            queryStudent();
        } else if (msg.what == 102) {   // 学生列表

            // 没有学生时打开侧边栏并禁用操作
            if (studentInfoBeanList == null || studentInfoBeanList.size() == 0) {
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                }
                // clickFalse clears the grading area and locks editing until a class or tab with
                // students is chosen.
                clickFalse();
                return;
            }
            teacherStudentAdapter.setNewData(studentInfoBeanList);
            // The first student is selected, pos is reset to 0 and that student's answers are
            // requested; for 7 students the counter reads 1/7.
            selectStudentBean = studentInfoBeanList.get(0);
            textNumber.setText("1/" + studentInfoBeanList.size());
            pos = 0;
            queryData();

            // 检查 学生完成情况
            if (hasInspected == 1) {
                clickState(false);
            } else {
                clickState(true);
            }
        } else if (msg.what == 103) {  // 作业列表 + 评语列表 + 评语等级
            // Message 103 only follows queryData, which needs a selected student. For pos 0 of 7
            // the counter reads 1/7, and the title joins grade name, class name, a dash and the
            // student name.
            textNumber.setText((pos + 1) + "/" + studentInfoBeanList.size());
            examTitle.setText(selectClassBean.getGradeName() + selectClassBean.getClassName() + "-" + selectStudentBean.getUserName());
            // Without an answer record, the attachments, answer reference and comment are cleared,
            // and the first level is chosen once levels exist.
            if (answerBeanList == null || answerBeanList.size() == 0) {
                textIdea.setVisibility(View.VISIBLE);
                attchWorkAdapter.getData().clear();
                attchWorkAdapter.notifyDataSetChanged();
                answerBean = null;
                editContent.setText("");
                if (null != levelBeanList && levelBeanList.size() != 0) {
                    for (LevelBean levelBean : levelBeanList) {
                        levelBean.setSelect(false);
                    }
                    selectLevelBean = levelBeanList.get(0);
                    selectLevelBean.setSelect(true);
                    teacherLevelAdapter.setNewData(levelBeanList);
                } else {
                    // Levels still loading: message 104 selects the first one when they arrive.
                    rankLevel = 0;
                    activityHandler.sendEmptyMessageDelayed(104, 500);
                }
            } else {
                // Only the first answer record is used; its answer and stored comment fill the
                // screen.
                answerBean = answerBeanList.get(0);
                if (TextUtils.isEmpty(answerBean.getAnswer())) {
                    textIdea.setVisibility(View.VISIBLE);
                } else {
                    textIdea.setVisibility(View.GONE);
                }

                // A stored rank of 3 selects the level whose getRankLevel() is 3. If no level
                // matches, no flag is set and selectLevelBean keeps its earlier value.
                rankLevel = answerBean.getRankLevel();
                editContent.setText(answerBean.getEvaluateContent());
                if (levelBeanList != null && levelBeanList.size() != 0) {
                    for (LevelBean levelBean : levelBeanList) {
                        levelBean.setSelect(false);
                    }
                    if (rankLevel == 0) {
                        selectLevelBean = levelBeanList.get(0);
                        selectLevelBean.setSelect(true);
                    } else {
                        for (LevelBean levelBean : levelBeanList) {
                            if (levelBean.getRankLevel() == rankLevel) {
                                selectLevelBean = levelBean;
                                selectLevelBean.setSelect(true);
                            }
                        }
                    }
                    teacherLevelAdapter.setNewData(levelBeanList);
                    queryPingyu();
                } else {
                    // Levels have not arrived yet, so message 104 repeats the selection after 500
                    // ms.
                    activityHandler.sendEmptyMessageDelayed(104, 500);
                }
                teacherLevelAdapter.setNewData(levelBeanList);

                if (!TextUtils.isEmpty(answerBean.getAnswer())) {
                    // The answer string is parsed as a JSON array of AttachBean. The parsed items
                    // replace the attachment list's contents in place.
                    List<AttachBean> answers = GsonUtils.parserJsonToArrayBeans(answerBean.getAnswer(), AttachBean.class);
                    attchWorkAdapter.getData().clear();
                    attchWorkAdapter.getData().addAll(answers);
                    attchWorkAdapter.notifyDataSetChanged();
                } else {
                    attchWorkAdapter.getData().clear();
                    attchWorkAdapter.notifyDataSetChanged();
                }
            }

        } else if (msg.what == 104) {  // 等待评级列表加载后选中等级
            // While levels are still missing, this message reschedules itself every 500 ms. Once
            // they exist, it applies the same rankLevel rule as message 103 and fetches the
            // phrases.
            if (levelBeanList == null || levelBeanList.size() == 0) {
                activityHandler.sendEmptyMessageDelayed(104, 500);
            } else {
                for (LevelBean levelBean : levelBeanList) {
                    levelBean.setSelect(false);
                }
                if (rankLevel == 0) {
                    selectLevelBean = levelBeanList.get(0);
                    selectLevelBean.setSelect(true);
                } else {
                    for (LevelBean levelBean : levelBeanList) {
                        if (levelBean.getRankLevel() == rankLevel) {
                            selectLevelBean = levelBean;
                            selectLevelBean.setSelect(true);
                        }
                    }
                }
                teacherLevelAdapter.setNewData(levelBeanList);
                queryPingyu();
            }
        } else if (msg.what == 105) {  //  评语列表
            // An empty phrase result leaves the popup showing whatever it held before.
            if (contentBeanList == null || contentBeanList.size() == 0) {
                return;
            } else {
                popSelectAdapter.setNewData(contentBeanList);
            }
        } else if (msg.what == 106) { // 评价提交后刷新学生列表
            // Submit has already removed the graded student, so the next one has moved into pos.
            // For example, grading the 3rd of 5 (pos 2) leaves 4 students, and the old 4th is
            // shown at pos 2 as 3/4. If the last student was graded, pos equals the size and the
            // screen is locked.
            teacherStudentAdapter.notifyDataSetChanged();
            if (null != studentInfoBeanList && studentInfoBeanList.size() > pos) {
                teacherStudentAdapter.setNewData(studentInfoBeanList);
                selectStudentBean = studentInfoBeanList.get(pos);
                textNumber.setText((pos + 1) + "/" + studentInfoBeanList.size());
                queryData();
            } else { // 后面没有学生, 禁用操作
                clickFalse();
            }
        }
    }


    /**
     * 没有可评价的学生时清空并禁用操作
     */
    private void clickFalse() {
        // Clearing the levels and the attachments, plus the 0/0 counter, leaves nothing to grade;
        // clickState(false) then blocks every input.
        teacherLevelAdapter.setNewData(new ArrayList<>());
        // Emptied in place, so the adapter keeps the list passed to setAttachList.
        attchWorkAdapter.getData().clear();
        attchWorkAdapter.notifyDataSetChanged();
        editContent.setText("");
        examTitle.setText("");
        textNumber.setText("0/0");
        clickState(false);
    }

    /**
     * 是否可点击
     */
    private void clickState(boolean clickable) {
        // The capture buttons, submit, the phrase opener and level taps all follow the flag, while
        // viewContent receives the opposite state.
        imgAudio.setClickable(clickable);
        imgCamera.setClickable(clickable);
        imgPicture.setClickable(clickable);
        viewContent.setClickable(!clickable);
        adapterClick = clickable;
        textSure.setClickable(clickable);
        lin3.setClickable(clickable);
    }


    /**
     * 获取班级列表
     */
    private void queryClass() {
        // Classes are requested for this user and the exam's grade. A failure is ignored, which
        // leaves the screen without classes.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .listClass(userBean.getUserId(), exceamListBean.getGrade())
                .enqueue(new BaseCallback<BaseListResponseNew<ClassBean>>(toString()) {
                    @Override
                    public void onSuccess(BaseListResponseNew<ClassBean> classBeanBaseListResponseNew) {
                        classBeanList = classBeanBaseListResponseNew.getData();
                        activityHandler.sendEmptyMessage(101);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                    }
                });
    }

    /**
     * 获取学生列表
     */
    private void queryStudent() {

        // Nothing can be loaded until a class is selected, which first happens in message 101.
        if (selectClassBean == null) {
            return;
        }

        // The tab filter hasInspected (0 or 1) decides whether pending or completed students come
        // back.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .listStudent(selectClassBean.getClassCode(), examCode, hasInspected)
                .enqueue(new BaseCallback<BaseListResponseNew<StudentInfoBean>>(toString()) {
                    @Override
                    public void onSuccess(BaseListResponseNew<StudentInfoBean> studentInfoBeanBaseListResponseNew) {
                        studentInfoBeanList = studentInfoBeanBaseListResponseNew.getData();
                        activityHandler.sendEmptyMessage(102);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // 获取失败时清空学生列表并打开侧边栏
                        if (null != teacherStudentAdapter) {
                            // On failure the drawer list is emptied and opened so the teacher can
                            // pick again. studentInfoBeanList itself keeps its previous contents.
                            teacherStudentAdapter.setNewData(null);
                            teacherStudentAdapter.notifyDataSetChanged();
                        }

                        if (!drawer.isDrawerOpen(Gravity.START)) {
                            drawer.openDrawer(Gravity.START);
                        }
                    }
                });
    }

    /**
     * 获取作业列表
     */
    private void queryData() {
        // A student must be selected before calling this method. Success and failure both send
        // 103; on failure the list is set to null so the screen falls back to the no-answer state.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .listSubjectiveExercise(examCode, selectStudentBean.getUserId())
                .enqueue(new BaseCallback<BaseListResponseNew<AnswerBean>>(toString()) {
                    @Override
                    public void onSuccess(BaseListResponseNew<AnswerBean> answerBeanBaseListResponseNew) {
                        answerBeanList = answerBeanBaseListResponseNew.getData();
                        activityHandler.sendEmptyMessage(103);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        answerBeanList = null;
                        activityHandler.sendEmptyMessage(103);
                    }
                });
    }

    /**
     * 获取评级列表
     */
    private void queryLevel() {
        // No message is sent here. The levels are only read when messages 103 or 104 run, which is
        // why those messages retry while this field is empty.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .listRankMap(examCode)
                .enqueue(new BaseCallback<BaseListResponseNew<LevelBean>>(toString()) {
                    @Override
                    public void onSuccess(BaseListResponseNew<LevelBean> levelBeanBaseListResponseNew) {
                        levelBeanList = levelBeanBaseListResponseNew.getData();
                    }

                    @Override
                    public void onFailed(int code, String error) {
                    }
                });
    }

    /**
     * 获取评语列表
     */
    private void queryPingyu() {
        // The phrases are filtered by the user's school, the exam's discipline and the selected
        // level's rank, so selectLevelBean must be set before calling. A failure keeps the
        // previous phrases.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .getEvalCommentInfoList(userBean.getSchoolCode(), exceamListBean.getDisciplineCode(), selectLevelBean.getRankLevel(), 1, 100)
                .enqueue(new BaseCallback<BaseListResponseNew<ContentBean>>(toString(), false) {
                    @Override
                    public void onSuccess(BaseListResponseNew<ContentBean> contentBeanBaseListResponseNew) {
                        contentBeanList = contentBeanBaseListResponseNew.getData();
                        activityHandler.sendEmptyMessage(105);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                    }
                });
    }

    /**
     * 提交
     */
    private void submit() {

        // Checks run in order: a student must be selected, the attachments are turned into the
        // answer string, and an empty comment stops the save. A selected level is also required,
        // because its rank is sent.
        if (selectStudentBean == null) {
            ToastUtils.show("请先选择学生!");
            return;
        }

        List<AttachBean> attachList = zhuGuanPresenter.getAttachList();
        String answer = ZhuGuanPresenter.Companion.getAttachAnswer(attachList);

        if (TextUtils.isEmpty(editContent.getText().toString())) {
            ToastUtils.show("请输入评语!");
            return;
        }

        RetrofitRequest.getInstance().getNormalRetrofit()
                .saveOrUpdateSubjectiveExercise(answer, editContent.getText().toString(), examCode,
                        answerBean == null ? null : answerBean.getExerciseCode(),
                        selectLevelBean.getRankLevel(), selectStudentBean.getUserId())
                .enqueue(new BaseCallback<BaseResponseNew>() {
                    @Override
                    public void onSuccess(BaseResponseNew baseResponseNew) {
                        ToastUtils.show("评价完成");
                        // The graded student is dropped at pos before message 106, which relies on
                        // that removal to show the next student.
                        studentInfoBeanList.remove(pos);
                        activityHandler.sendEmptyMessage(106);
                    }

                    @Override
                    public void onFailed(int code, String error) {

                    }
                });
    }

    /**
     * Results from camera, gallery or audio screens are forwarded to the presenter, which adds
     * them to the attachment list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != zhuGuanPresenter) {
            zhuGuanPresenter.onActivityResult(requestCode, resultCode, data);
        }

    }
}
