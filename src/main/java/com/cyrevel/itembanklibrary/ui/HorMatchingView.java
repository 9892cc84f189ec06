/*
 * Builds a two-row matching exercise and lets the user pair options by tapping. setData puts each
 * option bean whose position is "1" into the top row and each one whose position is "2" into the
 * bottom row, tagging every inflated item with its bean. onClick keeps at most one pending
 * selection in lastId and lastPosition. When a pair is made, each bean's linkId is set to the
 * other's option id, and translateToLinkLineBeanList turns every mutual pair into a line handed to
 * the HorLinkView. Call setData first, then setMatchViewParams after layout so lines reach the
 * measured height of the link view.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.bean.LinkViewBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;

import java.util.ArrayList;
import java.util.List;

public class HorMatchingView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private HorLinkView horLinkView;
    /**
     * Background resources for an item's frame: selectRes marks a pending or linked option, and
     * unselectRes marks a free one.
     */
    private int unselectRes;
    private int selectRes;
    private TopicOptionBean selectBean;

    /**
     * Every bean passed to setData, searched by getTopicOptionBeanById.
     */
    private List<TopicOptionBean> topicOptionBeanList;

    /**
     * Top-row items in the order they were added; getLocationX(i) and translateToLinkLineBeanList
     * index this list.
     */
    private List<View> topViewList = new ArrayList<>();

    private List<View> bottomViewList = new ArrayList<>();

    /**
     * Only set here at its declaration, so HorLinkView always gets -1 and colours each line by its
     * own correctness.
     */
    private int doState = -1;
    private boolean showStudentAnswer = false;

    /**
     * The pending selection; both empty means nothing is pending.
     */
    private String lastPosition = "";
    private String lastId = "";

    //线段初始高度
    private int linkViewHeight = 0;

    public HorMatchingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HorMatchingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public HorMatchingView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the rows and the link view found below are children
        // of this layout.
        LayoutInflater.from(context).inflate(R.layout.view_matching_hor, this, true);

        topLayout = findViewById(R.id.left_view);
        bottomLayout = findViewById(R.id.right_view);
        horLinkView = findViewById(R.id.match_link_view);
    }

    /**
     * Items are appended to the rows and lists without clearing them first, and beans with any
     * position other than "1" or "2" are skipped.
     */
    public void setData(List<TopicOptionBean> optionBeanList, int unselectRes, int selectRes) {
        this.unselectRes = unselectRes;
        this.selectRes = selectRes;

        topicOptionBeanList = optionBeanList;
        for (TopicOptionBean topicOptionBean : optionBeanList) {
            if (topicOptionBean.getPosition().equals("1")) {
                topLayout.addView(createTop(topicOptionBean));
            } else if (topicOptionBean.getPosition().equals("2")) {
                bottomLayout.addView(createBottom(topicOptionBean));
            }
        }
    }

    private View createTop(TopicOptionBean topicOptionBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_option_top, topLayout, false);
        FrameLayout image = view.findViewById(R.id.do_match_item_view);
        ImageView imageView = view.findViewById(R.id.do_match_item_image);
        TextView textView = view.findViewById(R.id.do_match_item_text);

        // A non-empty optionUrl shows the image loaded by Glide and hides the text; otherwise only
        // optionContent is shown.
        if (!TextUtils.isEmpty(topicOptionBean.getOptionUrl())) {
            textView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            Glide.with(context).load(topicOptionBean.getOptionUrl()).into(imageView);
        } else {
            imageView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            textView.setText(topicOptionBean.getOptionContent());
        }
        // A bean that already carries a linkId is shown as selected, so pre-linked data appears
        // paired.
        if (!TextUtils.isEmpty(topicOptionBean.getLinkId())) {
            image.setBackgroundResource(selectRes);
        } else {
            image.setBackgroundResource(unselectRes);
        }
        view.setTag(topicOptionBean);
        view.setOnClickListener(this);
        topViewList.add(view);
        return view;
    }

    private View createBottom(TopicOptionBean topicOptionBean) {
        // Uses the same item layout as the top row; only the parent and the list it joins differ.
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_option_top, bottomLayout, false);
        FrameLayout image = view.findViewById(R.id.do_match_item_view);
        ImageView imageView = view.findViewById(R.id.do_match_item_image);
        TextView textView = view.findViewById(R.id.do_match_item_text);

        if (!TextUtils.isEmpty(topicOptionBean.getOptionUrl())) {
            textView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            Glide.with(context).load(topicOptionBean.getOptionUrl()).into(imageView);
        } else {
            imageView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            textView.setText(topicOptionBean.getOptionContent());
        }
        if (!TextUtils.isEmpty(topicOptionBean.getLinkId())) {
            image.setBackgroundResource(selectRes);
        } else {
            image.setBackgroundResource(unselectRes);
        }
        view.setTag(topicOptionBean);
        view.setOnClickListener(this);
        bottomViewList.add(view);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Taps move between three states: nothing pending, one option pending, or a pair made. For
        // example, tapping free top option A sets lastId to A and lastPosition to "1", then
        // tapping free bottom option x sets A.linkId to x and x.linkId to A and clears the pending
        // state.
        TopicOptionBean topicOptionBean = (TopicOptionBean) v.getTag();
        if (TextUtils.isEmpty(lastId) && TextUtils.isEmpty(lastPosition)) {
            lastId = topicOptionBean.getOptionId();
            lastPosition = topicOptionBean.getPosition();
            // Tapping an already linked option while nothing is pending unlinks it: the partner's
            // linkId and both frames are reset, and nothing is left pending.
            if (!TextUtils.isEmpty(topicOptionBean.getLinkId())) {
                lastId = "";
                lastPosition = "";
                if (topicOptionBean.getPosition().equals("1")) {
                    getTopicOptionBeanById(topicOptionBean.getLinkId(), "2").setLinkId("");
                    getMatchItemById(topicOptionBean.getLinkId(), "2").setBackgroundResource(unselectRes);
                    getMatchItemById(topicOptionBean.getOptionId(), "1").setBackgroundResource(unselectRes);
                } else {
                    getTopicOptionBeanById(topicOptionBean.getLinkId(), "1").setLinkId("");
                    getMatchItemById(topicOptionBean.getLinkId(), "1").setBackgroundResource(unselectRes);
                    getMatchItemById(topicOptionBean.getOptionId(), "2").setBackgroundResource(unselectRes);
                }
                topicOptionBean.setLinkId("");
                translateToLinkLineBeanList();
            } else {
                // A free option becomes the pending one and is highlighted.
                getMatchItemById(lastId, lastPosition).setBackgroundResource(selectRes);
            }
        } else {
            // In the same row, tapping the pending option again deselects it, and tapping another
            // free option moves the highlight to it; tapping a linked option there does nothing.
            if (lastPosition.equals(topicOptionBean.getPosition())) {
                if (TextUtils.isEmpty(topicOptionBean.getLinkId())) {
                    if (topicOptionBean.getOptionId().equals(lastId)) {
                        getMatchItemById(lastId, lastPosition).setBackgroundResource(unselectRes);
                        lastId = "";
                        lastPosition = "";
                    } else {
                        getMatchItemById(lastId, lastPosition).setBackgroundResource(unselectRes);
                        lastId = topicOptionBean.getOptionId();
                        lastPosition = topicOptionBean.getPosition();
                        getMatchItemById(lastId, lastPosition).setBackgroundResource(selectRes);
                    }
                }
            } else {
                // In the other row only a free option can be paired; a linked one ignores the tap
                // and the pending selection stays.
                if (TextUtils.isEmpty(topicOptionBean.getLinkId())) {
                    //与另一侧已选中的选项连线
                    String currentId = topicOptionBean.getOptionId();
                    getTopicOptionBeanById(lastId, lastPosition).setLinkId(currentId);
                    topicOptionBean.setLinkId(lastId);
                    // The pending frame is already highlighted, so only the tapped option's frame,
                    // in the row opposite lastPosition, is changed.
                    getMatchItemById(currentId, getOtherPosition(lastPosition)).setBackgroundResource(selectRes);
                    lastId = "";
                    lastPosition = "";
                    translateToLinkLineBeanList();
                }

            }
        }
    }

    public void setMatchViewParams() {
        // Reads the link view's current height, so it gives 0 until layout has run; after that it
        // redraws the lines with the new end height.
        linkViewHeight = horLinkView.getHeight();
        translateToLinkLineBeanList();
    }

    //初始化线段的高度
    public void initLinkViewHeight() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) horLinkView.getLayoutParams();
        // Stretches the link view to this layout's current height, which is likewise 0 before
        // layout.
        linearParams.height = getHeight();
        horLinkView.setLayoutParams(linearParams);
    }

    public void translateToLinkLineBeanList() {
        ArrayList<LinkViewBean> linkLineBeanList = new ArrayList<>();

        for (int i = 0; i < topViewList.size(); i++) {
            View leftItem = topViewList.get(i);
            TopicOptionBean leftOptionBean = (TopicOptionBean) leftItem.getTag();
            // A line is added only when the pair is mutual: the bottom option's id equals the top
            // linkId and its own linkId points back to the top option.
            if (!TextUtils.isEmpty(leftOptionBean.getLinkId())) {
                String linkedId = leftOptionBean.getLinkId();
                for (int j = 0; j < bottomViewList.size(); j++) {
                    View rightItem = bottomViewList.get(j);
                    TopicOptionBean rightOptionBean = (TopicOptionBean) rightItem.getTag();
                    if (linkedId.equals(rightOptionBean.getOptionId()) && rightOptionBean.getLinkId().equals(leftOptionBean.getOptionId())) {
                        float startY = 0;
                        // Lines run from the top edge (y 0) to linkViewHeight, from the middle of
                        // the top item to the middle of the bottom one.
                        float endY = linkViewHeight;
                        float startX = getLocationX(i);
                        // Centres are computed in int before widening to float, so left 10 and
                        // right 125 give 67.
                        float endX = (rightItem.getLeft() + rightItem.getRight()) / 2;

                        LinkViewBean linkViewBean = new LinkViewBean(startX, startY, endX, endY);
                        // An isCorrect of "0" marks the line wrong; any other value marks it
                        // correct.
                        if (leftOptionBean.getIsCorrect().equals("0")) {
                            linkViewBean.setCorrect(false);
                        } else {
                            linkViewBean.setCorrect(true);
                        }
                        linkLineBeanList.add(linkViewBean);
                    }
                }
            }
        }

        horLinkView.setLinkLineBeanList(linkLineBeanList, doState);
    }

    public float getLocationX(int position) {
        View leftItem = topViewList.get(position);
        // Horizontal centre of top item position, measured from the left of its parent row.
        return (leftItem.getLeft() + leftItem.getRight()) / 2;
    }

    /**
     * Sums, for each index below position, the taller of the top and bottom item there; heights
     * (100, 120) and (90, 80) with position 2 give 120 + 90 = 210. Both lists must hold at least
     * position items.
     */
    public float getMaxTopByPosition(int position) {
        float top = 0;
        for (int i = 0; i < position; i++) {
            View leftItem = topViewList.get(i);
            View rightItem = bottomViewList.get(i);
            float maxHeight = leftItem.getHeight() >= rightItem.getHeight() ? leftItem.getHeight() : rightItem.getHeight();
            top += maxHeight;
        }
        return top;
    }

    /**
     * Matches id and row together, so an option with the same id in the other row is not returned;
     * gives null when nothing matches.
     */
    public TopicOptionBean getTopicOptionBeanById(String id, String position) {
        for (TopicOptionBean topicOptionBean : topicOptionBeanList) {
            if (topicOptionBean.getOptionId().equals(id) && topicOptionBean.getPosition().equals(position)) {
                return topicOptionBean;
            }
        }
        return null;
    }

    /**
     * Returns the item's background frame rather than its root view, or null for an unknown row or
     * id.
     */
    public View getMatchItemById(String id, String position) {
        if ("1".equals(position)) {
            for (int i = 0; i < topViewList.size(); i++) {
                if (id.equals(((TopicOptionBean) topViewList.get(i).getTag()).getOptionId())) {
                    return topViewList.get(i).findViewById(R.id.do_match_item_view);
                }
            }
        } else if ("2".equals(position)) {
            for (int i = 0; i < bottomViewList.size(); i++) {
                if (id.equals(((TopicOptionBean) bottomViewList.get(i).getTag()).getOptionId())) {
                    return bottomViewList.get(i).findViewById(R.id.do_match_item_view);
                }
            }
        }
        return null;
    }

    /**
     * Maps "1" to "2" and "2" to "1"; any other value gives an empty string.
     */
    public String getOtherPosition(String position) {
        if ("1".equals(position)) {
            return "2";
        } else if ("2".equals(position)) {
            return "1";
        } else {
            return "";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //onMeasure 回调时候 子控件的宽高都已经测量完毕
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            resetSize(topViewList, width / 4.0f);
            resetSize(bottomViewList, width / 4.0f);
        }
    }

    /**
     * Takes either row's list despite the parameter name; a null list is skipped.
     */
    private void resetSize(List<View> topViewList, float width) {
        if (topViewList != null) {
            View view;
            for (int j = 0; j < topViewList.size(); j++) {
                view = topViewList.get(j);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (int) width;
                layoutParams.height = (int) (width * 6 / 7);
            }
        }
    }
}
