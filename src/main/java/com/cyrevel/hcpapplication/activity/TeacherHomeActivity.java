/*
 * Shows a teacher's home screen: a header filled from the first cached teacher record, a
 * background image cropped to the screen, and a list of exams loaded from the server. queryData
 * requests the exams for the cached school code and stores the returned records in
 * exceamListBeans. It then posts message 101, and postUiHandler hands that list to the adapter.
 * Tapping a row opens TeacherMainActivity unless the exam's paperInspection is 0. Tapping a child
 * view in a row toggles the exam's lock and then reloads the list. Tapping the user logo asks for
 * confirmation, then logs out.
 */
package com.cyrevel.hcpapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.adapter.TeacherExamAdapter;
import com.cyrevel.hcpapplication.base.BaseActivity;
import com.cyrevel.hcpapplication.bean.ExceamListBean;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.hcpapplication.http.BaseCallback;
import com.cyrevel.hcpapplication.http.RetrofitRequest;
import com.cyrevel.hcpapplication.http.response.BaseListBeanNew;
import com.cyrevel.hcpapplication.http.response.BaseResponseNew;
import com.cyrevel.hcpapplication.utils.ShareUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

public class TeacherHomeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * View fields are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.rcv_exceam)
    RecyclerView rcvExceam;
    private TeacherExamAdapter teacherExamAdapter;
    @BindView(R.id.text_title)
    TextView textTitle;

    /**
     * Shared between the network callback, which assigns it, and postUiHandler, which passes it to
     * the adapter when message 101 arrives.
     */
    private List<ExceamListBean> exceamListBeans;
    @BindView(R.id.img_head)
    ImageView mImgHead;
    @BindView(R.id.user_logo)
    ImageView userLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);
        // Must run after setContentView and before initView, because initView dereferences the
        // bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        queryData();
    }

    private void initView() {
        // The list itself must be non-null; when it is empty the logo, avatar and title keep their
        // layout defaults. Only entry 0 is ever used.
        List<UserBean.TeacherInfo> teacherInfoList = ShareUtils.getUserBean().getTeacherInfoList();
        if (teacherInfoList.size() > 0) {
            Glide.with(this).load(teacherInfoList.get(0).getSchoolLogo()).transform(new CircleCrop()).into(mImgHead);
            // Only the user avatar has an error placeholder; a failed school logo load leaves
            // mImgHead without one.
            Glide.with(this).load(teacherInfoList.get(0).getUserLogo()).error(R.drawable.icon_user_logo).transform(new CircleCrop()).into(userLogo);
            textTitle.setText(teacherInfoList.get(0).getSchoolName());
        }

        // Reads the screen size in pixels so the background can be cropped to exactly that size,
        // keeping the bottom edge. For example, on a 1080x1920 screen the drawable is cropped to
        // 1080x1920.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Glide.with(this).load(R.drawable.icon_home_activity_bg).transform(new CropTransformation(size.x, size.y, CropTransformation.CropType.BOTTOM)).into(imgBg);

        teacherExamAdapter = new TeacherExamAdapter(this);
        rcvExceam.setLayoutManager(new LinearLayoutManager(this));
        rcvExceam.setAdapter(teacherExamAdapter);
        // The activity handles both row taps and child-view taps itself; see onItemClick and
        // onItemChildClick.
        teacherExamAdapter.setOnItemClickListener(this);
        teacherExamAdapter.setOnItemChildClickListener(this);
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TeacherHomeActivity.this);
                builder.setTitle("提示");//设置对话框的标题
                builder.setMessage("是否退出?");//设置对话框的内容
                //设置对话框的按钮
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the saved login flag before opening LoginActivity, so the stored
                        // state no longer reports a logged-in user. finishWithNoAnim then removes
                        // this screen.
                        ShareUtils.saveLoginState(false);
                        dialog.dismiss();
                        startActivity(new Intent(TeacherHomeActivity.this, LoginActivity.class));
                        finishWithNoAnim();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void postUiHandler(Message msg) {
        switch (msg.what) {
            // 101 is the only message handled and any other value is ignored. setNewData replaces
            // the adapter's whole list with the latest records.
            case 101:
                teacherExamAdapter.setNewData(exceamListBeans);
                break;
        }
    }

    private void queryData() {
        UserBean userBean = ShareUtils.getUserBean();

        // Asks for page 1 with a page size of 100, so at most the first 100 exams are listed. On
        // failure nothing changes and the list keeps its previous contents.
        RetrofitRequest.getInstance().getNormalRetrofit().listExam(userBean.getSchoolCode(), 1, 100).enqueue(new BaseCallback<BaseResponseNew<BaseListBeanNew<ExceamListBean>>>() {
            @Override
            public void onSuccess(BaseResponseNew<BaseListBeanNew<ExceamListBean>> response) {
                // Assumes getData() and its records are non-null; the adapter is updated through
                // the handler message, not directly here.
                exceamListBeans = response.getData().getRecords();
                activityHandler.sendEmptyMessage(101);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExceamListBean exceamListBean = (ExceamListBean) adapter.getItem(position);
        // Rows whose paperInspection is 0 ignore taps; any other value opens the marking screen.
        if (exceamListBean.getPaperInspection() == 0) {
            return;
        }
        Intent intent = new Intent(this, TeacherMainActivity.class);
        // The whole bean is passed as an Intent extra under the key "ExceamListBean", so
        // TeacherMainActivity must read it back with the same key.
        intent.putExtra("ExceamListBean", exceamListBean);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ExceamListBean exceamListBean = (ExceamListBean) adapter.getItem(position);
        // Any child-view click in a row triggers the lock toggle; the clicked view is not checked.
        updateLock(exceamListBean);
    }

    private void updateLock(ExceamListBean exceamListBean) {
        // Sends the exam code to the lock/unlock endpoint. On success queryData reloads the list,
        // so the lock state shown always comes from the server. On failure the list is left
        // unchanged.
        RetrofitRequest.getInstance().getNormalRetrofit().lockOrUnlockExam(exceamListBean.getExamCode()).enqueue(new BaseCallback<BaseResponseNew>() {
            @Override
            public void onSuccess(BaseResponseNew baseResponseNew) {
                queryData();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

    }
}
