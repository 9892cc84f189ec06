/*
 * Shows the logged-in student's home screen and opens an exam when one of its cards is tapped. On
 * create it fills the header from the user saved in ShareUtils and loads the exam list for the
 * student's school and grade. When the list arrives it is laid out as one row of cards inside a
 * horizontal scroll view, and a five-second animator scrolls that row once. A touch on the scroll
 * view or a tap on a card stops the automatic scroll. A tap then asks the server whether that exam
 * is unlocked before ExamceActivity opens.
 */
package com.cyrevel.hcpapplication.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseActivity;
import com.cyrevel.hcpapplication.bean.DiscipBean;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.hcpapplication.http.BaseCallback;
import com.cyrevel.hcpapplication.http.RetrofitRequest;
import com.cyrevel.hcpapplication.http.response.BaseListBeanNew;
import com.cyrevel.hcpapplication.http.response.BaseResponseNew;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.hcpapplication.utils.ToastUtils;
import com.cyrevel.hcpapplication.widget.HorizontalScrollView;
import com.cyrevel.library.widget.chimneyanim.ChimneyAnimView;
import com.cyrevel.mesumeapplication.adapter.DataBindingAdapter;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropTransformation;

/**
 * The adapter's item-click callback is this activity, so every tapped card arrives in onItemClick
 * with its DiscipBean.
 */
public class HomeActivity extends BaseActivity implements DataBindingAdapter.OnItemClickListener<DiscipBean> {
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.chimneyAnimView)
    ChimneyAnimView mChimneyAnimView;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;
    @BindView(R.id.img_head)
    ImageView mImgHead;
    @BindView(R.id.user_logo)
    ImageView userLogo;
    @BindView(R.id.img_car_head)
    ImageView imgCarHead;
    @BindView(R.id.tv_user_name)
    TextView mTVUserName;
    private DataBindingAdapter<DiscipBean> dataBindingAdapter;
    /**
     * Pixel distance of the automatic scroll, read once from dp_400 when the animator is first
     * built.
     */
    private int moveLength;
    private int recordSize;
    private int moveLengthTarget;
    private ValueAnimator valueAnimator;
    /**
     * Set to false by a touch or a card tap before the animator is ended; the update listener
     * scrolls only while this is true, and nothing in this class sets it back to true.
     */
    private boolean valueAnimatorEnable = true;
    /**
     * Base offset added to the animated distance; it stays 0 here, so the scroll always runs from
     * 0 to moveLength.
     */
    private int currentLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        queryData();
    }

    private void initView() {
        // Needs a saved user with student info; a null bean or null student info throws here
        // before any view is filled.
        UserBean.StudentInfoBean studentInfoBean = ShareUtils.getUserBean().getStudentInfo();
        Glide.with(this).load(studentInfoBean.getSchoolLogo()).transform(new CircleCrop()).into(mImgHead);
        Glide.with(this).load(studentInfoBean.getUserLogo()).error(R.drawable.icon_user_logo).transform(new CircleCrop()).into(userLogo);
        mTVUserName.setText(ShareUtils.getUserBean().getUserName());

        textTitle.setText(studentInfoBean.getSchoolName());
        // The screen size in pixels makes the background crop exactly screen-sized, keeping the
        // bottom part of the drawable.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        Glide.with(this).load(R.drawable.icon_home_activity_bg).transform(new CropTransformation(point.x, point.y, CropTransformation.CropType.BOTTOM)).into(imgBg);
        // No layout manager is set yet; showData sets one once the record count is known.
        dataBindingAdapter = new DataBindingAdapter<>(this, R.layout.item_home_discipline);
        dataBindingAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(dataBindingAdapter);

        mChimneyAnimView.setImgRes(R.drawable.icon_chimney);
        mChimneyAnimView.setAnimDuration(2000);
        // Tapping the user avatar asks for confirmation before logging out; the negative button
        // only closes the dialog.
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否退出?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The login state is cleared before LoginActivity opens, and this activity
                        // finishes so Back does not return to it.
                        ShareUtils.saveLoginState(false);
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                        finishWithNoAnim();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The flag must be cleared before end(), because end() jumps the animator to its
                // final value and fires one more update, which would otherwise snap the row to its
                // end position under the user's finger.
                if (valueAnimator != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    valueAnimatorEnable = false;
                    valueAnimator.end();
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls by
                // hand.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chimney animation runs only while the screen is visible: started on each resume and
        // stopped in onStop.
        mChimneyAnimView.startAnim();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mChimneyAnimView.stop();
    }

    private void queryData() {
        UserBean.StudentInfoBean studentInfoBean = ShareUtils.getUserBean().getStudentInfo();
        // Requests page 1 with up to 100 exams; the grade is sent as a string.
        RetrofitRequest.getInstance().getNormalRetrofit().listExamAssessment(studentInfoBean.getSchoolCode(), studentInfoBean.getGrade() + "", 1, 100).enqueue(new BaseCallback<BaseResponseNew<BaseListBeanNew<DiscipBean>>>() {
            @Override
            public void onSuccess(BaseResponseNew<BaseListBeanNew<DiscipBean>> response) {
                // The row is filled before the scroll starts, so the animation moves across cards
                // that are already bound.
                showData(response.getData().getRecords());
                startRealWayAnim();
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the adapter is given null data and redrawn, so no cards from an
                // earlier load remain.
                dataBindingAdapter.setDataList(null);
                dataBindingAdapter.notifyDataSetChanged();
            }
        });
    }


    private void startRealWayAnim() {
        // The animator is built only on the first successful load; later calls restart the same
        // one.
        if (valueAnimator == null) {
            moveLengthTarget = getResources().getDimensionPixelSize(R.dimen.dp_400);

            moveLength = moveLengthTarget;
            valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(5000);
            // With a single value the animator runs from 0 to 1, so the animated value is the
            // fraction of the scroll done.
            valueAnimator.setFloatValues(1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.i("test", "onAnimationUpdate: " + moveLength + "  " + (int) (moveLength * (float) animation.getAnimatedValue()));
                    if (valueAnimatorEnable) {
                        // Say dp_400 resolves to 1000 px: halfway through the 5000 ms run the
                        // value is 0.5 and the view scrolls to x = 0 + 500.
                        scrollView.scrollTo(currentLength + (int) (moveLength * (float) animation.getAnimatedValue()), 0);
                    }
                }
            });
        }
        valueAnimator.start();
    }

    private void showData(ArrayList<DiscipBean> records) {
        if (records != null && records.size() > 0) {
            recordSize = records.size();
            // The span count equals the number of records, so every card sits in one row as its
            // own column; for 6 exams the grid has 6 columns and one row.
            GridLayoutManager manager = new GridLayoutManager(this, records.size());
            mRecyclerView.setLayoutManager(manager);
            dataBindingAdapter.setDataList(records);
            dataBindingAdapter.notifyDataSetChanged();
        } else {
            recordSize = 0;
        }
    }

    @Override
    public void onItemClick(View itemView, int position, DiscipBean discipBean) {
        // Stops the automatic scroll the same way as a touch, so the row does not keep moving
        // behind the exam screen.
        if (valueAnimator != null) {
            valueAnimatorEnable = false;
            valueAnimator.end();
        }
        checkExamInfoLockStatus(discipBean);

    }

    private void checkExamInfoLockStatus(final DiscipBean discipBean) {
        RetrofitRequest.getInstance().getNormalRetrofit().checkExamInfoLockStatus(discipBean.getExamCode()).enqueue(new BaseCallback<BaseResponseNew<DiscipBean>>(false) {
            @Override
            public void onSuccess(BaseResponseNew<DiscipBean> response) {
                DiscipBean examBean = response.getData();
                // A lock value of 0 opens the exam with the bean returned by the server, not the
                // tapped one; any other value shows a toast instead.
                if (examBean.getLock() == 0) {
                    ExamceActivity.openActivity(HomeActivity.this, examBean);
                } else {
                    ToastUtils.show("未到答题时间");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed lock check shows the same toast as a locked exam.
                ToastUtils.show("未到答题时间");
            }
        });
    }
}
