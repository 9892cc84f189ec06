/*
 * Lets a learner sort option tiles into one to four category boxes by dragging, and take tiles
 * back out by tapping them. After construction, setParentScrollView should be called before
 * setTopicBean, because setTopicBean does all the wiring and hands the parent scroll view to the
 * inner scroll views at that moment. A touch on the option pool starts a drag: a snapshot of the
 * touched tile floats in its own window and follows the finger. On release, the drop point is
 * tested against the on-screen rectangles of the category boxes, and the option is appended to
 * that category's list if its id is not already there. classList and its option lists are edited
 * in place, and every edit is gated on doState being 0.
 */
package com.cyrevel.itembanklibrary.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicClassBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.ui.InnerScrollView;
import com.cyrevel.itembanklibrary.ui.flowlayout.FlowLayout;
import com.cyrevel.itembanklibrary.ui.flowlayout.TagAdapter;
import com.cyrevel.itembanklibrary.ui.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the touch listener of optionFlowLayout only, so drags can start only from the
 * option pool.
 */
public class ClassifyViewPresenter implements View.OnTouchListener {
    private final Activity activity;
    private View rootView;

    LinearLayout secondLineView;
    RelativeLayout categoryView1;
    RelativeLayout categoryView2;
    RelativeLayout categoryView3;
    RelativeLayout categoryView4;

    TagFlowLayout flowLayout1;
    TagFlowLayout flowLayout2;
    TagFlowLayout flowLayout3;
    TagFlowLayout flowLayout4;

    TextView tvTitle1,tvTitle2,tvTitle3,tvTitle4;
    InnerScrollView scrollview1,scrollview2,scrollview3,scrollview4;

    TagFlowLayout optionFlowLayout;

    /**
     * 0:作答状态(可拖动、删除选项) 其他:不可操作
     */
    private int doState = -1;

    /**
     * Pool of draggable options; dragPosition indexes into it. It stays an empty list unless the
     * topic supplies a non-empty option list.
     */
    private List<TopicOptionBean> topicOptionBeanList = new ArrayList<>();
    /**
     * Holds the topic's own list object, not a copy, so options added or removed here are also
     * seen through topicBean.
     */
    private List<TopicClassBean> classList = new ArrayList<>();

    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mWindowLayoutParams = null;
    private Bitmap dragBitmap;// 被拖动的图片
    private int moveX = -1; // 画图
    private int moveY = -1; // 画图
    private int downX = -1; // 记录拖动前的位置
    private int downY = -1;// 记录拖动前的位置
    private int downRawX = -1; // 记录拖动前的位置
    private int downRawY = -1;// 记录拖动前的位置
    private boolean isDrag = false;// 是否开始拖动
    private View mStartDragItemView = null; // 被拖动的对象
    private ImageView mDragImageView;// 拖动的镜像

    private LayoutInflater inflater;
    private TagAdapter<TopicOptionBean> topicOptionAdapter;

    private TagAdapter<TopicOptionBean> adapter1,adapter2,adapter3,adapter4;
    /**
     * Index i belongs to classList.get(i). It stays null until initViewListener fills it, and the
     * tag click handlers read it only when a click arrives, which is after it is set.
     */
    private TagAdapter[] adapterArray = null;

    private TopicBean topicBean;
    /**
     * Refilled on every drop; only the first categoryNum slots are written and read.
     */
    private RectF[] categoryRectFArrays = new RectF[4];
    private View[] categoryViews = null;
    private InnerScrollView[] scrollViews = null;

    private ScrollView parentScrollView;
    /**
     * Pool index of the tile being dragged, from optionFlowLayout.findPosByView at ACTION_DOWN.
     */
    private int dragPosition = -1;

    /**
     * Placeholder only; initViewListener overwrites it with the size of classList.
     */
    private int categoryNum = 3;

    /**
     * findView runs before activity is assigned, which works because it uses only rootView.
     */
    public ClassifyViewPresenter(Activity activity, View rootView, int doState) {
        this.rootView = rootView;
        findView();
        this.activity = activity;
        this.doState = doState;
        inflater = LayoutInflater.from(activity);
    }

    private void findView() {
        secondLineView = rootView.findViewById(R.id.second_line_view);

        categoryView1 = rootView.findViewById(R.id.category_view1);
        categoryView2 = rootView.findViewById(R.id.category_view2);
        categoryView3 = rootView.findViewById(R.id.category_view3);
        categoryView4 = rootView.findViewById(R.id.category_view4);


        flowLayout1 = rootView.findViewById(R.id.category_flow_layout1);
        flowLayout2 = rootView.findViewById(R.id.category_flow_layout2);
        flowLayout3 = rootView.findViewById(R.id.category_flow_layout3);
        flowLayout4 = rootView.findViewById(R.id.category_flow_layout4);

        optionFlowLayout = rootView.findViewById(R.id.option_flow_layout);

        scrollview1 = rootView.findViewById(R.id.scrollview1);
        scrollview2 = rootView.findViewById(R.id.scrollview2);
        scrollview3 = rootView.findViewById(R.id.scrollview3);
        scrollview4 = rootView.findViewById(R.id.scrollview4);

        tvTitle1 = rootView.findViewById(R.id.category_flow_title_1);
        tvTitle2 = rootView.findViewById(R.id.category_flow_title_2);
        tvTitle3 = rootView.findViewById(R.id.category_flow_title_3);
        tvTitle4 = rootView.findViewById(R.id.category_flow_title_4);
    }

    /**
     * Call this once per presenter: each call re-registers listeners and rebuilds all adapters.
     */
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        initViewListener();
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewListener() {
        // A null or empty option list leaves the current pool in place rather than clearing it.
        if (topicBean.getOptionList() != null && topicBean.getOptionList().size() != 0)
            topicOptionBeanList = topicBean.getOptionList();
        // categoryNum follows classList, so the title branches below read only entries it holds.
        if (topicBean.getClassList() != null && topicBean.getClassList().size() != 0){
            classList = topicBean.getClassList();
        }
        // For example, a topic with three classes gives categoryNum 3. With no classes it is 0, no
        // layout branch below runs, and onStopDrag tests no rectangles, so drops change nothing.
        categoryNum = classList.size();

        /**
         * 不同类别的考题根据类别的个数 设置界面
         */
        if(categoryNum == 1){
            secondLineView.setVisibility(View.GONE);
            categoryView2.setVisibility(View.INVISIBLE);

            tvTitle1.setText(classList.get(0).getClassName());
        }else if(categoryNum == 2){
            secondLineView.setVisibility(View.GONE);

            tvTitle1.setText(classList.get(0).getClassName());
            tvTitle2.setText(classList.get(1).getClassName());
        }else if(categoryNum == 3){
            categoryView4.setVisibility(View.INVISIBLE);

            tvTitle1.setText(classList.get(0).getClassName());
            tvTitle2.setText(classList.get(1).getClassName());
            tvTitle3.setText(classList.get(2).getClassName());
        }else if(categoryNum == 4){
            tvTitle1.setText(classList.get(0).getClassName());
            tvTitle2.setText(classList.get(1).getClassName());
            tvTitle3.setText(classList.get(2).getClassName());
            tvTitle4.setText(classList.get(3).getClassName());
        }

        // isPart false keeps the item layout's own text styling for pool tiles.
        topicOptionAdapter = getTagLayoutAdapter(optionFlowLayout,false);
        optionFlowLayout.setAdapter(topicOptionAdapter);
        topicOptionAdapter.setStringList(topicOptionBeanList);

        optionFlowLayout.setOnTouchListener(this);


        // All four category adapters are built even when fewer classes exist, so adapterArray
        // never holds a null entry.
        adapter1 = getTagLayoutAdapter(flowLayout1,true);
        flowLayout1.setAdapter(adapter1);

        if(classList.size() >= 1){
            adapter1.setStringList(classList.get(0).getOptionList());
        }

        adapter2 = getTagLayoutAdapter(flowLayout2,true);
        flowLayout2.setAdapter(adapter2);

        if(classList.size() >= 2){
            adapter2.setStringList(classList.get(1).getOptionList());
        }

        adapter3 = getTagLayoutAdapter(flowLayout3,true);
        flowLayout3.setAdapter(adapter3);


        if(classList.size() >= 3){
            adapter3.setStringList(classList.get(2).getOptionList());
        }

        adapter4 = getTagLayoutAdapter(flowLayout4,true);
        flowLayout4.setAdapter(adapter4);

        if(classList.size() >= 4){
            adapter4.setStringList(classList.get(3).getOptionList());
        }

        // Tapping a tile inside a category removes it from that category. The click is consumed
        // even when doState is not 0; in that case nothing else happens.
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (doState != 0) {
                    return true;
                }

                // The adapter was given this same list, so the tapped position is also its index
                // in the list.
                classList.get(0).getOptionList().remove(position);

                adapterArray[0].setStringList(classList.get(0).getOptionList());
                return true;
            }
        });
        flowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (doState != 0) {
                    return true;
                }

                classList.get(1).getOptionList().remove(position);

                adapterArray[1].setStringList(classList.get(1).getOptionList());
                return true;
            }
        });
        flowLayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (doState != 0) {
                    return true;
                }

                classList.get(2).getOptionList().remove(position);

                adapterArray[2].setStringList(classList.get(2).getOptionList());
                return true;
            }
        });
        flowLayout4.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (doState != 0) {
                    return true;
                }

                classList.get(3).getOptionList().remove(position);

                adapterArray[3].setStringList(classList.get(3).getOptionList());
                return true;
            }
        });

        // Uses whatever parentScrollView holds now; setting it after this call does not reach
        // these views.
        scrollview1.setParentScrollView(parentScrollView);
        scrollview2.setParentScrollView(parentScrollView);
        scrollview3.setParentScrollView(parentScrollView);
        scrollview4.setParentScrollView(parentScrollView);

        // The three arrays are index-aligned with classList: slot i is box, adapter and scroll
        // view of category i.
        categoryViews = new View[]{categoryView1,categoryView2,categoryView3,categoryView4};
        adapterArray = new TagAdapter[]{adapter1,adapter2,adapter3,adapter4};
        scrollViews = new InnerScrollView[]{scrollview1,scrollview2,scrollview3,scrollview4};

    }

    /**
     * Every getView inflates a new item view. A tile shows its image when the option has a URL,
     * otherwise its text. isPart selects the darker text and category background used inside the
     * boxes.
     */
    private TagAdapter<TopicOptionBean> getTagLayoutAdapter(TagFlowLayout tagFlowLayout, boolean isPart) {
        return new TagAdapter<TopicOptionBean>() {
            @Override
            public View getView(FlowLayout parent, int position, TopicOptionBean optionBean) {
                View tv = inflater.inflate(R.layout.adapter_database_flow_layout_option_item,
                        tagFlowLayout, false);
                TextView text = tv.findViewById(R.id.option_text);
                ImageView image = tv.findViewById(R.id.option_attach);
                // TextUtils.isEmpty treats null and "" alike, so either falls through to the text
                // branch.
                if (!TextUtils.isEmpty(optionBean.getOptionUrl())) {
                    image.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    Glide.with(activity).load(optionBean.getOptionUrl()).into(image);
                } else {
                    image.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(optionBean.getOptionContent());
                    if (isPart) {
                        text.setTextColor(Color.parseColor("#333333"));
                        text.setBackgroundResource(R.drawable.bg_style_classify_text_2);
                    }
                }
                return tv;
            }
        };
    }

    /**
     * Always returns true, so the pool keeps receiving MOVE and UP for the gesture. When doState
     * is not 0, events are swallowed with no drag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (doState != 0){
            return true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                // findChild gets view-local coordinates, while the floating window is placed with
                // the raw screen coordinates kept just above.
                mStartDragItemView = optionFlowLayout.findChild(downX, downY);
                if (mStartDragItemView == null) {
                    isDrag = false;
                } else {
                    isDrag = true;
                    // Stops ancestors, such as the outer scroll view, from taking over the gesture
                    // while a tile is dragged.
                    rootView.getParent().requestDisallowInterceptTouchEvent(true);
                    mStartDragItemView.setDrawingCacheEnabled(true);
                    // The drawing cache is snapshotted into dragBitmap before it is destroyed.
                    dragBitmap = Bitmap.createBitmap(mStartDragItemView.getDrawingCache());
                    mStartDragItemView.destroyDrawingCache();
                    /*** 创建移动图像 **/
                    createDragImage(dragBitmap, downRawX, downRawY);
                    // Hides the original so only the floating copy is seen; onStopDrag makes it
                    // visible again.
                    mStartDragItemView.setVisibility(View.INVISIBLE);
                    dragPosition = optionFlowLayout.findPosByView(mStartDragItemView);
                }
                break;
            // A cancelled gesture is handled like a release, so the floating image is always
            // removed and the tile shown again.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    isDrag = false;
                    onStopDrag(event.getRawX(),event.getRawY());
                    rootView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    moveX = (int) event.getRawX();
                    moveY = (int) event.getRawY();
                    onDragItem(moveX, moveY);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Places the snapshot centred on the touch point in screen coordinates. For example, a 200x80
     * tile touched at raw (500, 900) gives x = 500 - 100 = 400 and y = 900 - 40 = 860. The layout
     * params are built once and reused. FLAG_NOT_TOUCHABLE lets touches pass through the overlay
     * to the pool's listener.
     */
    private void createDragImage(Bitmap bitmap, int downX, int downY) {
        int windowWidth = mStartDragItemView.getWidth();
        int windowHeight = mStartDragItemView.getHeight();
        if (mWindowLayoutParams == null) {
            mWindowLayoutParams = new WindowManager.LayoutParams();
            mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
            mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            mWindowLayoutParams.alpha = 1.0f;
            mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        mWindowLayoutParams.width = windowWidth;
        mWindowLayoutParams.height = windowHeight;
        mWindowLayoutParams.x = (int) (downX - windowWidth / 2.0f);
        mWindowLayoutParams.y = (int) (downY - windowHeight / 2.0f);

        // A new ImageView is added for each drag, and removeDragImage takes it away.
        mDragImageView = new ImageView(activity);
        mDragImageView.setImageBitmap(bitmap);
        if (mWindowManager == null)
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    /**
     * Nulling the field makes a second call do nothing.
     */
    private void removeDragImage() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    private void onDragItem(int moveX, int moveY) {
        // Keeps the image centred on the finger as in createDragImage.
        int windowWidth = mStartDragItemView.getWidth();
        int windowHeight = mStartDragItemView.getHeight();
        mWindowLayoutParams.x = (int) (moveX - windowWidth / 2.0f);
        mWindowLayoutParams.y = (int) (moveY - windowHeight / 2.0f);
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
    }

    /**
     * Restores the tile, then finds the first category rectangle holding the release point. For
     * example, with rectangles (40,600,340,1000) and (380,600,680,1000), a drop at (400, 700)
     * selects index 1 and the option goes to classList.get(1).
     */
    private void onStopDrag(float stopx,float stopy) {
        removeDragImage();
        mStartDragItemView.setVisibility(View.VISIBLE);

        // Rectangles are recomputed on each drop, so boxes moved by scrolling are measured where
        // they are now.
        getCategoryRectFArrays();
        int index = -1;

        for (int i = 0; i < categoryNum; i++) {
            RectF rectF = categoryRectFArrays[i];
            if (rectF.contains(stopx, stopy)) {
                index = i;
                break;
            }
        }

        // index -1 means the drop landed outside every box, and nothing changes.
        if(index != -1 && dragPosition != -1){
            boolean hasAdd = false;

            List<TopicOptionBean> tempList = classList.get(index).getOptionList();
            // The pool's own object is appended, not a copy, so the same option stays in the pool
            // and can go into several categories.
            TopicOptionBean temp = topicOptionBeanList.get(dragPosition);
            if(tempList != null && tempList.size()>0){
                for(int i=0;i<tempList.size();i++){
                    // Duplicates are found by optionId. TextUtils.equals is null-tolerant and
                    // counts two null ids as equal.
                    if(TextUtils.equals(tempList.get(i).getOptionId(),temp.getOptionId())){
                        hasAdd = true;
                        break;
                    }
                }
            }

            // A category whose option list is null never receives options.
            if(!hasAdd && tempList != null){
                tempList.add(temp);

                adapterArray[index].setStringList(classList.get(index).getOptionList());

                // Brings the new tile, appended at the end, into view.
                setScrollviewToBottom(scrollViews[index]);
            }
        }
    }

    /**
     * Builds screen-space rectangles from each box's position and width, with a fixed height of
     * 400 px. For example, a box at (40, 600) and 300 px wide gives RectF(40, 600, 340, 1000).
     * Each rectangle is logged at verbose level.
     */
    public void getCategoryRectFArrays() {
        for (int i = 0; i < categoryNum; i++) {
            int[] locations = new int[2];
            categoryViews[i].getLocationOnScreen(locations);
            int x = locations[0];
            int y = locations[1];
            categoryRectFArrays[i] = new RectF(x, y, x + categoryViews[i].getWidth(), y + 400);
            Log.v("test",categoryRectFArrays[i].toString());
        }
    }

    /**
     * post defers fullScroll to a later pass of the UI thread's queue, after the current touch
     * handling has returned.
     */
    public void setScrollviewToBottom(final InnerScrollView scrollView){
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
