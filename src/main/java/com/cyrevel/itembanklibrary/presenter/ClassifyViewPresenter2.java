/*
 * Lets a user drag option tags from a pool into one of two category boxes, and tap a tag inside a
 * box to take it out again. After construction finds the views, setTopicBean fills the option pool
 * and the two category tag layouts from the topic and wires the listeners; setParentScrollView has
 * to be called before it so the inner scroll views receive the parent. Touch events on the pool
 * drive a drag: a snapshot of the touched tag follows the finger in a separate window. On release,
 * the screen rectangles of the category views decide which class list receives the option, and
 * that box's adapter is refreshed.
 */
package com.cyrevel.itembanklibrary.presenter;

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
 * 类说明: 分类题型2
 */

public class ClassifyViewPresenter2 implements View.OnTouchListener {
    /**
     * Only state 0 allows editing; for any other value, taps and drags are consumed and ignored.
     */
    private int doState = -1;

    RelativeLayout categoryView1;
    RelativeLayout categoryView2;
    TagFlowLayout flowLayout1;
    TagFlowLayout flowLayout2;
    TagFlowLayout optionFlowLayout;
    InnerScrollView scrollview1;
    InnerScrollView scrollview2;
    TextView tvTitle1;
    TextView tvTitle2;

    /**
     * Adapters for the first and second category boxes; adapterArray indexes them in the same
     * order as classList and categoryViews.
     */
    private TagAdapter<TopicOptionBean> adapter1;
    private TagAdapter<TopicOptionBean> adapter2;
    private TagAdapter<TopicOptionBean> topicOptionAdapter;

    private List<TopicOptionBean> topicOptionBeanList = new ArrayList<>();
    private List<TopicClassBean> classList = new ArrayList<>();

    // 父类题型视图
    private View rootView;
    // 窗口管理器
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mWindowLayoutParams = null;
    // 被拖的Item的背景图
    private ImageView mDragImageView;
    // 拖动Item的Bitmap
    private Bitmap dragBitmap;
    /**
     * Last raw screen position seen during a move, in the same coordinate space as the drag
     * window's x and y.
     */
    private int moveX = -1;  // 移动的X和Y
    private int moveY = -1;
    // 上下文视图
    private final Activity activity;

    /**
     * Down position local to optionFlowLayout, used to find the touched tag; the raw pair is the
     * screen position where the drag image is first centred.
     */
    private int downX = -1;
    private int downY = -1;
    private int downRawX = -1;
    private int downRawY = -1;
    private boolean isDrag = false;
    private LayoutInflater inflater;

    /**
     * Pool tag being dragged; it is made invisible while its snapshot moves and made visible again
     * on release.
     */
    private View mStartDragItemView = null;

    private TagAdapter[] adapterArray = null;
    /**
     * Has four slots, but only the first categoryNum entries are filled, by getCategoryRectFArrays
     * before each drop test.
     */
    private RectF[] categoryRectFArrays = new RectF[4];
    private View[] categoryViews = null;
    private InnerScrollView[] scrollViews = null;
    private TopicBean topicBean;
    private ScrollView parentScrollView;
    /**
     * Index into topicOptionBeanList of the dragged option, taken from the tag's position in the
     * pool layout.
     */
    private int dragPosition = -1;

    private int categoryNum = 3;

    /**
     * findView runs before activity is assigned because it only needs rootView.
     */
    public ClassifyViewPresenter2(Activity activity, View rootView, int doState) {
        this.rootView = rootView;
        findView();
        this.activity = activity;
        this.doState = doState;
        inflater = LayoutInflater.from(activity);
    }

    private void findView() {
        categoryView1 = (RelativeLayout) rootView.findViewById(R.id.category_view1);
        categoryView2 = (RelativeLayout) rootView.findViewById(R.id.category_view2);
        flowLayout1 = (TagFlowLayout) rootView.findViewById(R.id.category_flow_layout1);
        flowLayout2 = (TagFlowLayout) rootView.findViewById(R.id.category_flow_layout2);
        optionFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.option_flow_layout);
        scrollview1 = (InnerScrollView) rootView.findViewById(R.id.scrollview1);
        scrollview2 = (InnerScrollView) rootView.findViewById(R.id.scrollview2);

        tvTitle1 = (TextView) rootView.findViewById(R.id.category_flow_title_1);
        tvTitle2 = (TextView) rootView.findViewById(R.id.category_flow_title_2);
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        initViewListener();
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * The titles below read the first two classes, so the topic is expected to carry at least two
     * classes. Lists that are null or empty leave the fields at their initial empty lists.
     */
    private void initViewListener() {
        if (topicBean.getOptionList() != null && topicBean.getOptionList().size() != 0) {
            topicOptionBeanList = topicBean.getOptionList();
        }
        if (topicBean.getClassList() != null && topicBean.getClassList().size() != 0) {
            classList = topicBean.getClassList();
            // categoryNum follows the class count, up to the two category views, and bounds the
            // drop search in onStopDrag.
            categoryNum = Math.min(classList.size(), 2);
        }

        tvTitle1.setText(classList.get(0).getClassName());
        tvTitle2.setText(classList.get(1).getClassName());

        // The pool adapter is unstyled (isPart false) and is the only layout that gets this
        // object's touch listener, so drags can start only from the pool.
        topicOptionAdapter = getTagLayoutAdapter(optionFlowLayout, false);
        optionFlowLayout.setAdapter(topicOptionAdapter);
        topicOptionAdapter.setStringList(topicOptionBeanList);
        optionFlowLayout.setOnTouchListener(this);

        adapter1 = getTagLayoutAdapter(flowLayout1, true);
        flowLayout1.setAdapter(adapter1);
        if (classList.size() >= 1) {
            adapter1.setStringList(classList.get(0).getOptionList());
        }
        adapter2 = getTagLayoutAdapter(flowLayout2, true);
        flowLayout2.setAdapter(adapter2);
        if (classList.size() >= 2) {
            adapter2.setStringList(classList.get(1).getOptionList());
        }

        // Tapping a tag in a box removes it from that class's own option list and rebinds the
        // adapter. adapterArray is assigned at the end of this method, before any tap can arrive.
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (doState != 0) {
                    return true;
                }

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

        // Whatever parentScrollView holds at this moment is handed to the inner scroll views; a
        // later setParentScrollView call does not reach them.
        scrollview1.setParentScrollView(parentScrollView);
        scrollview2.setParentScrollView(parentScrollView);
        categoryViews = new View[]{categoryView1, categoryView2};
        adapterArray = new TagAdapter[]{adapter1, adapter2};
        scrollViews = new InnerScrollView[]{scrollview1, scrollview2};
    }

    /**
     * Builds an adapter that inflates one item per option. A non-empty optionUrl shows only the
     * image, loaded with Glide; otherwise only the text is shown. Category tags (isPart) also get
     * the dark text colour and the classify background.
     */
    private TagAdapter<TopicOptionBean> getTagLayoutAdapter(final TagFlowLayout tagFlowLayout, final boolean isPart) {
        return new TagAdapter<TopicOptionBean>() {
            @Override
            public View getView(FlowLayout parent, int position, TopicOptionBean data) {
                View view = inflater.inflate(R.layout.adapter_database_flow_layout_option_item,  tagFlowLayout, false);
                TextView text = (TextView) view.findViewById(R.id.option_text);
                ImageView image = (ImageView) view.findViewById(R.id.option_attach);

                if (!TextUtils.isEmpty(data.getOptionUrl())) {
                    image.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    Glide.with(activity).load(data.getOptionUrl()).into(image);
                } else {
                    image.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(data.getOptionContent());
                    if (isPart) {
                        text.setTextColor(Color.parseColor("#333333"));
                        text.setBackgroundResource(R.drawable.bg_style_classify_text_2);
                    }
                }

                return view;
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (doState != 0) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();

                // If no tag lies under the finger, the gesture is not a drag and the later MOVE
                // and UP events do nothing.
                mStartDragItemView = optionFlowLayout.findChild(downX, downY);

                if (mStartDragItemView == null) {
                    isDrag = false;
                } else {
                    isDrag = true;
                    // Stops the parent from taking the gesture as a scroll while the tag is
                    // dragged; it is released again on UP or CANCEL.
                    rootView.getParent().requestDisallowInterceptTouchEvent(true);
                    mStartDragItemView.setDrawingCacheEnabled(true);
                    // Copies the drawing cache into a new bitmap before the cache is destroyed, so
                    // the drag image keeps its pixels.
                    dragBitmap = Bitmap.createBitmap(mStartDragItemView.getDrawingCache());
                    mStartDragItemView.destroyDrawingCache();
                    createDragImage(dragBitmap, downRawX, downRawY);
                    mStartDragItemView.setVisibility(View.INVISIBLE);
                    dragPosition = optionFlowLayout.findPosByView(mStartDragItemView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDrag) {
                    break;
                }
                moveX = (int) event.getRawX();
                moveY = (int) event.getRawY();
                onDragItem(moveX, moveY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isDrag) {
                    break;
                }
                isDrag = false;
                // Raw coordinates are used because the drop rectangles are built from
                // getLocationOnScreen.
                onStopDrag(event.getRawX(), event.getRawY());
                rootView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * 创建拖动的item影像
     */
    private void createDragImage(Bitmap bm, int x, int y) {
        // Centres the window on the finger. For example, a 200×80 tag touched at raw (500, 300)
        // gives x = 500 − 100 = 400 and y = 300 − 40 = 260.
        int dragImageWidth = mStartDragItemView.getWidth();
        int dragImageHeight = mStartDragItemView.getHeight();

        // The layout params are created once and reused for every drag; only size and position
        // change per drag.
        if (mWindowLayoutParams == null) {
            mWindowLayoutParams = new WindowManager.LayoutParams();
            mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;   // 图片之外的其他地方透明
            mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            mWindowLayoutParams.alpha = 1.0f;   // 透明度
            // FLAG_NOT_TOUCHABLE lets touches pass through the floating image, so the pool keeps
            // receiving the MOVE and UP events.
            mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;    // 不可聚焦,不接收外部触摸事件
        }
        mWindowLayoutParams.width = dragImageWidth;     // 窗口的宽和高
        mWindowLayoutParams.height = dragImageHeight;
        mWindowLayoutParams.x = (int) (x - dragImageWidth / 2.0f);    // 窗口位置的偏移量
        mWindowLayoutParams.y = (int) (y - dragImageHeight / 2.0f);
        mDragImageView = new ImageView(activity);
        mDragImageView.setImageBitmap(bm);
        if (mWindowManager == null) {
            // 这里要使用activity的
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        mWindowManager.addView(mDragImageView, mWindowLayoutParams);    // 将dragImageView(拖拽的item对应的ImageView)添加到window上
    }

    /**
     * 移除dragImageView
     */
    private void removeDragImage() {
        if (mDragImageView != null) {
            // Removes the window added in createDragImage and clears the field, so a second call
            // does nothing.
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    /**
     * 拖动item
     */
    private void onDragItem(int x, int y) {
        // Uses the same centring as createDragImage, so the image stays under the finger while the
        // window is moved with updateViewLayout.
        int dragImageWidth = mStartDragItemView.getWidth();
        int dragImageHeight = mStartDragItemView.getHeight();

        mWindowLayoutParams.x = (int) (x - dragImageWidth / 2.0f);
        mWindowLayoutParams.y = (int) (y - dragImageHeight / 2.0f);
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
    }

    /**
     * 停止拖动
     */
    private void onStopDrag(float stopx, float stopy) {
        // 移除dragImageView
        removeDragImage();
        // The pool tag becomes visible again whatever the drop result; the option is never removed
        // from the pool, so it can be dropped into more than one box.
        mStartDragItemView.setVisibility(View.VISIBLE);

        // 查找分类项
        getCategoryRectFArrays();
        int index = -1;
        // Takes the first rectangle that contains the drop point; a drop outside every box leaves
        // index at −1 and nothing changes.
        for (int i = 0; i < categoryNum; i++) {
            RectF rectF = categoryRectFArrays[i];
            if (rectF.contains(stopx, stopy)) {
                index = i;
                break;
            }
        }

        if (index == -1 || dragPosition == -1) {
            return;
        }

        // 分类的内容
        List<TopicOptionBean> tempList = classList.get(index).getOptionList();
        TopicOptionBean temp = topicOptionBeanList.get(dragPosition);
        boolean hasAdd = false;
        // An option already in the target class (same optionId) is not added a second time. A null
        // target list is skipped as well.
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                if (TextUtils.equals(tempList.get(i).getOptionId(), temp.getOptionId())) {
                    hasAdd = true;
                    break;
                }
            }
        }
        if (!hasAdd && tempList != null) {
            tempList.add(temp);
            // Rebinds the box's adapter with the updated list, then scrolls that box so the newly
            // added tag at the end comes into view.
            adapterArray[index].setStringList(classList.get(index).getOptionList());
            setScrollviewToBottom(scrollViews[index]);
        }
    }

    public void getCategoryRectFArrays() {
        for (int i = 0; i < categoryNum; i++) {
            int[] locations = new int[2];
            categoryViews[i].getLocationOnScreen(locations);
            int x = locations[0];
            int y = locations[1];
            // Each drop area spans the view's screen width but a fixed 400 px of height from its
            // top edge. For example, a view at screen (40, 900) and 300 px wide gives RectF(40,
            // 900, 340, 1300).
            categoryRectFArrays[i] = new RectF(x, y, x + categoryViews[i].getWidth(), y + 400);
            Log.v("test", categoryRectFArrays[i].toString());
        }
    }

    /**
     * 设置scrollview滚动到底部
     */
    public void setScrollviewToBottom(final InnerScrollView scrollView) {
        // Posting delays the scroll until the queued layout pass has added the new tag, so
        // fullScroll(FOCUS_DOWN) reaches the real bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
