/*
 * Shows a drag-to-fill question: the stem with its blanks is drawn in a DraweeTextView, one
 * TextView is laid over each blank, and the options sit in a TagFlowLayout. setTopicBean must be
 * called first; it fills the option list and builds the stem. Once the stem reports its measured
 * size, the blank views are created, filled with saved answers, and wired so that later text
 * changes are written back to the option beans. Dragging an option shows a floating copy in its
 * own window, and releasing it over a blank puts that option's text in the blank.
 */
package com.cyrevel.itembanklibrary.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicContentBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.ui.CEditViewGroup;
import com.cyrevel.itembanklibrary.ui.DraweeTextView;
import com.cyrevel.itembanklibrary.ui.flowlayout.FlowLayout;
import com.cyrevel.itembanklibrary.ui.flowlayout.TagAdapter;
import com.cyrevel.itembanklibrary.ui.flowlayout.TagFlowLayout;
import com.cyrevel.itembanklibrary.utils.BlankTextUtils;
import com.cyrevel.itembanklibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectFillBlankViewPresenter implements View.OnTouchListener, DraweeTextView.OnViewSizeChangeListener {
    private final View rootView;
    private final Activity activity;
    private DraweeTextView completionBlank;
    private CEditViewGroup completionEditViewGroup;
    private BlankTextUtils completionBlankTextUtils;
    /**
     * Placeholder passed to BlankTextUtils, which uses it to find where blanks go in the stem
     * text.
     */
    private final String replaceChar = "$##$";
    /**
     * Blank views in blank order, so index i here is blank i, option i and content entry i in
     * addTextBox.
     */
    public List<TextView> blankTextViewList;
    private TopicBean topicBean;
    /**
     * Guards onMeasuerSize so the blank views are added only once, even if the stem is measured
     * again.
     */
    private boolean isEditExist = false;
    private float textSize;
    private OnAddEditTextListener onAddEditTextListener;
    private FrameLayout frame1;

    private TagFlowLayout optionFlowLayout;
    private ArrayList<TopicOptionBean> topicOptionBeanList;
    private TagAdapter<TopicOptionBean> tagLayoutAdapter;

    //创建镜像用到的参数
    private WindowManager mWindowManager = null;
    private ImageView mDragImageView;
    private WindowManager.LayoutParams mWindowLayoutParams = null;
    private Bitmap dragBitmap;  //镜像图片
    private View mStartDragItemView = null;  //在这个位置创建一个镜像
    private int moveX = -1;//移动中的位置
    private int moveY = -1;
    private int downX = -1;//手指按下去的位置
    private int downY = -1;

    private int downRawX = -1;//相对屏幕的位置
    private int downRawY = -1;

    private int dragPosition = -1; //拖拽的位置
    private boolean isDrag = false;  //是否是拖拽状态

    /**
     * Index in the flow layout of the option being dragged; onStopDrag uses it to read the option
     * text.
     */
    private int mStartDragItemIndex = -1;//第几个开始拖动

    public SelectFillBlankViewPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        findView();
    }

    /**
     * textSize must be set before BlankTextUtils is built, because getMaxLength measures the
     * option text with it.
     */
    private void initView() {
        blankTextViewList = new ArrayList<>();
        completionBlank.setGravity(Gravity.CENTER_VERTICAL);//中部对齐，默认只有个中
        textSize = activity.getResources().getDimension(R.dimen.practice_text_size);
        completionBlank.getPaint().setTextSize(textSize);//设置题干文字大小
        completionBlankTextUtils = new BlankTextUtils(topicBean, replaceChar, completionBlank.getPaint(), getMaxLength());
        completionBlank.setText(completionBlankTextUtils.transferToSpannableStringBuilder());
        completionBlank.setLisener(this);
    }

    /**
     * Returns the blank width: the widest option text in pixels at textSize, but no less than the
     * dp_50 dimension, plus 20. For example, options measuring 80 and 140 px with a smaller base
     * give 160. With no option list, the result is the base plus 20.
     */
    private int getMaxLength() {
        int max = activity.getResources().getDimensionPixelOffset(R.dimen.dp_50);
        ArrayList<TopicOptionBean> optionList = topicBean.getSelectFillBlankoptionList();

        if (optionList != null) {
            int width;
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            Rect mBounds = new Rect();

            for (TopicOptionBean option : optionList) {
                String content = option.getOptionContent();
                paint.getTextBounds(content, 0, content.length(), mBounds);
                width = mBounds.width();
                max = Math.max(width, max);
            }
        }
        return max + 20;
    }

    public void setOnAddEditTextListener(OnAddEditTextListener onAddEditTextListener) {
        this.onAddEditTextListener = onAddEditTextListener;
    }

    private void addTextBox() {
        // The map's keys are assumed to be 0 to size-1, because each rect is looked up by the loop
        // index.
        Map<Integer, RectF> blankRectMap = completionBlankTextUtils.getBlankRectMap();

        for (int i = 0; i < blankRectMap.keySet().size(); i++) {
            RectF rect = blankRectMap.get(i);
            TextView view = newTextView(i, rect);
            completionEditViewGroup.addView(view);
        }
        // Sets the flag right after adding, so a second size callback does not add the views
        // again.
        completionEditViewGroup.requestLayout();
        isEditExist = true;

        // Restores saved answers: option i's student answer goes into blank i, and any extra
        // options are skipped.
        for (int i = 0; i < topicBean.getSelectFillBlankoptionList().size(); i++) {
            String content = topicBean.getSelectFillBlankoptionList().get(i).getStudentAnswer();
            if (!TextUtils.isEmpty(content) && i < blankTextViewList.size()) {
                blankTextViewList.get(i).setText(content);
            }
        }

        // Each watcher captures its own option bean, so editing blank i stores the trimmed text as
        // option i's answer. Answers restored above are already set, so they do not trigger a
        // write.
        for (int i = 0; i < blankTextViewList.size(); i++) {
            TopicOptionBean topicOptionBean = topicBean.getSelectFillBlankoptionList().get(i);
            blankTextViewList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    topicOptionBean.setStudentAnswer(CommonUtils.nullToString(s.toString()).trim());
                }
            });
            // Blanks whose content entry asks for a number keyboard get numeric input.
            TopicContentBean topicContentBean = topicBean.getContentList().get(i);
            if (topicContentBean.getKeyboradType().equals("number")) {
                blankTextViewList.get(i).setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    /**
     * Builds one blank view the same size as its rect, rounded, so a 150.4 x 40.6 rect gives 150 x
     * 41. The id holds the blank index and the tag holds the rect. The view is also added to
     * blankTextViewList.
     */
    private TextView newTextView(int index, RectF rect) {
        TextView editText = new TextView(activity);
        editText.setId(index);//设置标识,当前第几个
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(Color.BLACK);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(rect.width()), Math.round(rect.height()));
        editText.setLayoutParams(lp);
        editText.setTag(rect);//当前的矩形
        //设置背景提示矩形
        editText.setBackgroundResource(R.drawable.fill_blank_edittext_bg_temp);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setPadding(10, 0, 10, 0);
        blankTextViewList.add(editText);
        return editText;
    }

    /**
     * 图片加载回来进行排版
     */
    @Override
    public void onMeasuerSize(int width, int height) {
        // Called when the stem's size changes; the overlay group is resized to match so the blank
        // views line up with the blanks in the text.
        completionEditViewGroup.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (!isEditExist) {
            addTextBox();
        }
    }

    private void findView() {
        optionFlowLayout = rootView.findViewById(R.id.option_flow_layout);
        completionBlank = rootView.findViewById(R.id.completionBlank);
        completionEditViewGroup = rootView.findViewById(R.id.editBlankArray);
        frame1 = rootView.findViewById(R.id.frame_1);
    }

    /**
     * Must run before the presenter is used. Options and the adapter are set up first, then the
     * stem, whose size callback later adds the blanks.
     */
    public SelectFillBlankViewPresenter setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        initViewListener();
        initView();
        return this;
    }

    private void initViewListener() {
        // The field is replaced only when the new list is non-empty, so an empty or null list
        // leaves the earlier value in place.
        if (topicBean.getSelectFillBlankoptionList() != null && topicBean.getSelectFillBlankoptionList().size() != 0) {
            topicOptionBeanList = topicBean.getSelectFillBlankoptionList();
        }

        tagLayoutAdapter = getTagLayoutAdapter();
        optionFlowLayout.setAdapter(tagLayoutAdapter);
        optionFlowLayout.setOnTouchListener(this);
        tagLayoutAdapter.setStringList(topicOptionBeanList);
    }


    private TagAdapter<TopicOptionBean> getTagLayoutAdapter() {
        return new TagAdapter<TopicOptionBean>() {
            @Override
            public View getView(FlowLayout parent, int position, TopicOptionBean optionBean) {
                // Each option shows either its image, loaded with Glide when it has a URL, or its
                // text, never both.
                View view = activity.getLayoutInflater().inflate(R.layout.adapter_database_flow_layout_option_item_select_fill_bank, optionFlowLayout, false);
                TextView optionText = view.findViewById(R.id.option_text);
                ImageView optionAttach = view.findViewById(R.id.option_attach);
                if (!TextUtils.isEmpty(optionBean.getOptionUrl())) {
                    optionAttach.setVisibility(View.VISIBLE);
                    optionText.setVisibility(View.GONE);
                    Glide.with(activity).load(optionBean.getOptionUrl()).into(optionAttach);
                } else {
                    optionAttach.setVisibility(View.GONE);
                    optionText.setVisibility(View.VISIBLE);
                    optionText.setText(optionBean.getOptionContent());
                }
                return view;
            }
        };
    }


    /*
     * 处理选项的拖动
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns true, so the flow layout gets every event of the gesture and normal child
        // clicks are not delivered.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                //相对于屏幕的位置
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                //获取当前触摸的item并获取当前位置
                mStartDragItemView = optionFlowLayout.findChild(downX, downY);
                mStartDragItemIndex = optionFlowLayout.findPosByView(mStartDragItemView);
                if (mStartDragItemView == null) {//如果没有点击到现在的item那么就不进行处理
                    isDrag = false;
                } else {
                    isDrag = true;
                    //当点击到该Item的时候，把该控件的这个事件分给该控件处理
                    rootView.getParent().requestDisallowInterceptTouchEvent(true);
                    mStartDragItemView.setDrawingCacheEnabled(true);//镜像DrawingCache是图像缓存
                    // Copies the drawing cache into a new bitmap before the cache is destroyed, so
                    // the floating image stays valid.
                    dragBitmap = Bitmap.createBitmap(mStartDragItemView.getDrawingCache());
                    mStartDragItemView.destroyDrawingCache();
                    createDragImage(dragBitmap, downRawX, downRawY);
                    // The original stays hidden until onStopDrag makes it visible again, which
                    // gives the effect of lifting it out.
                    mStartDragItemView.setVisibility(View.INVISIBLE);  //隐藏当前正在拖动的这一项

                    dragPosition = optionFlowLayout.findPosByView(mStartDragItemView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    moveX = (int) event.getRawX();
                    moveY = (int) event.getRawY();
                    onDragItem(moveX, moveY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like a release, so the floating copy is always removed and the
            // original shown again.
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    isDrag = false;
                    //根据松手的位置找到当前位于的填空
                    onStopDrag(event.getRawX(), event.getRawY());
                    rootView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    /**
     * 根据松手的位置找到当前位于的填空，并填入拖动的选项
     */
    private void onStopDrag(float stopx, float stopy) {

        // Removes the floating copy, then looks for the first blank whose screen bounds contain
        // the release point. Releasing outside every blank leaves all blanks unchanged. The
        // blank's watcher then stores the new text as that blank's own option answer.
        removeDragImage();
        mStartDragItemView.setVisibility(View.VISIBLE);
        for (int i = 0; i < blankTextViewList.size(); i++) {
            TextView blankTextView = blankTextViewList.get(i);
            int x = getLeft(blankTextView, true, 0);
            int y = getLeft(blankTextView, false, 0);
            int viewWidth = blankTextView.getWidth();
            int viewHeight = blankTextView.getHeight();
            if (stopx < x || stopx > (x + viewWidth) || stopy < y || stopy > (y + viewHeight)) {
                continue;
            } else {
                TopicOptionBean topicOptionBean = topicOptionBeanList.get(mStartDragItemIndex);
                blankTextView.setText(topicOptionBean.getOptionContent());
                break;
            }
        }
    }


    /**
     * Despite the name, returns the view's offset from the top of its hierarchy on one axis (left
     * when the flag is true, top otherwise). It adds each ancestor's left or top and subtracts
     * scroll offsets of scrolling containers, recursing until the parent is no longer a View. A
     * view inside a ViewPager adds 0 for its own position.
     */
    private int getLeft(View v, boolean left, int paddingTemp) {
        int realPadding = 0;
        ViewParent parent;
        if (v.getParent() instanceof ViewPager) {
            realPadding = 0;
        } else {
            realPadding = left ? v.getLeft() : v.getTop();
        }

        int scrollValue = 0;
        if (v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof ScrollingView) {
            scrollValue = left ? v.getScrollX() : v.getScrollY();
        }

        realPadding = paddingTemp + realPadding - scrollValue;
        if ((parent = v.getParent()) instanceof View) {
            View parentView = (View) parent;
            return getLeft(parentView, left, realPadding);
        }
        return realPadding;
    }

    /*
     * 拖动执行，在Move方法中执行
     */
    private void onDragItem(int moveX, int moveY) {
        // Centers the floating copy on the finger. For example, a 120 x 60 item with the finger at
        // raw (400, 300) is placed at (340, 270).
        int dragImageWidth = mStartDragItemView.getWidth();
        int dragImageHeight = mStartDragItemView.getHeight();
        mWindowLayoutParams.x = (int) (moveX - dragImageWidth / 2.0f);
        mWindowLayoutParams.y = (int) (moveY - dragImageHeight / 2.0f);
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams); //更新镜像的位置
    }

    /*
     * 准备去拖动，初始化拖动项的图像
     */
    private void createDragImage(Bitmap bitmap, int downX, int downY) {
        // 镜像大小宽度和高度
        int windowWidth = mStartDragItemView.getWidth();
        int windowHeight = mStartDragItemView.getHeight();
        // The layout params are built once and reused by later drags; only the size and position
        // change for each drag.
        if (mWindowLayoutParams == null) {
            mWindowLayoutParams = new WindowManager.LayoutParams();
            mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;//透明
            mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;//是否跟布局挨着顶边
            mWindowLayoutParams.alpha = 1.0f;//透明度
            // Not touchable, so the floating copy never takes the touch events the flow layout is
            // tracking.
            mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不获取焦点，不接收触摸
        }

        mWindowLayoutParams.width = windowWidth;
        mWindowLayoutParams.height = windowHeight;
        mWindowLayoutParams.x = (int) (downX - windowWidth / 2.0f);
        mWindowLayoutParams.y = (int) (downY - windowHeight / 2.0f);

        // A new ImageView is made for each drag and removed again in removeDragImage.
        mDragImageView = new ImageView(activity);
        mDragImageView.setImageBitmap(bitmap); //镜像的图片
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        if (mWindowManager != null) {
            mWindowManager.addView(mDragImageView, mWindowLayoutParams);
        }
    }

    /*
     * 从界面上面移除拖动镜像
     */
    private void removeDragImage() {
        // Clearing the reference makes a second call do nothing.
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }

    }

    /**
     * Callback type for the listener stored by setOnAddEditTextListener; it receives an EditText.
     */
    public interface OnAddEditTextListener {
        void onAddEditText(EditText editText);
    }
}
