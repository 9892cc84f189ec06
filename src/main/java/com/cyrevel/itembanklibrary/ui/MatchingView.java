/*
 * Builds a two-column matching exercise and lets the user join one left option to one right option
 * by tapping. setData splits option beans into the columns by position "1" or "2". Each tap runs
 * onClick, which keeps a pending selection in lastId/lastPosition, writes links into both beans'
 * linkId and redraws every line through translateToLinkLineBeanList. Lines are drawn by linkView,
 * spanning x from 0 to linkViewWidth, with y taken from the summed row heights. Call
 * setMatchViewParams after layout, because item heights and the link view width are zero until
 * then.
 */
package com.cyrevel.itembanklibrary.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class MatchingView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout rightLayout, leftLayout;
    private LinkView linkView;
    private List<TopicOptionBean> topicOptionBeanList;
    private int unselectRes;
    private int selectRes;
    /**
     * Index in leftViewList and rightViewList is the row number that getLocationY and
     * getMaxTopByPosition use for line y values.
     */
    private List<View> leftViewList = new ArrayList<>();
    private List<View> rightViewList = new ArrayList<>();
    /**
     * Stays -1 in this code and is passed unchanged to linkView with every line list.
     */
    private int doState = -1;
    private TopicOptionBean selectBean;
    private boolean showStudentAnswer = false;//用于判断是否显示学生答案

    /**
     * Both empty means nothing is pending; otherwise they hold the column and option id of the
     * first tapped item awaiting a partner.
     */
    private String lastPosition = "";
    private String lastId = "";
    /**
     * Read from linkView in setMatchViewParams; while it is 0, every line's end x is also 0.
     */
    private int linkViewWidth = 0;//连线视图的宽度

    public MatchingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MatchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MatchingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The inflated layout must contain left_view, right_view and match_link_view, or the casts and
     * later calls fail.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_matching, this, true);
        leftLayout = (LinearLayout) findViewById(R.id.left_view);
        rightLayout = (LinearLayout) findViewById(R.id.right_view);
        linkView = (LinkView) findViewById(R.id.match_link_view);

    }


    /**
     * Views are appended, not replaced, so a second call adds duplicate rows. Beans with any other
     * position are dropped and get no view.
     */
    public void setData(List<TopicOptionBean> topicOptionBeanList, int unselectRes, int selectRes) {
        this.unselectRes = unselectRes;
        this.selectRes = selectRes;
        this.topicOptionBeanList = topicOptionBeanList;
        for (TopicOptionBean topicOptionBean : topicOptionBeanList) {
            if (topicOptionBean.getPosition().equals("1")) {
                leftLayout.addView(createLeft(topicOptionBean));
            } else if (topicOptionBean.getPosition().equals("2")) {
                rightLayout.addView(createRight(topicOptionBean));
            }
        }
    }


    private View createLeft(TopicOptionBean topicOptionBean) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_match_option_left, null);
        FrameLayout image = (FrameLayout) view.findViewById(R.id.do_match_item_view);
        ImageView imageView = (ImageView) view.findViewById(R.id.do_match_item_image);
        TextView textView = (TextView) view.findViewById(R.id.do_match_item_text);

        if (!TextUtils.isEmpty(topicOptionBean.getOptionUrl())) {
            textView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            Glide.with(context).load(topicOptionBean.getOptionUrl()).into(imageView);
        } else {
            imageView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            textView.setText(topicOptionBean.getOptionContent());
        }
        // An option that already carries a linkId starts highlighted, so saved answers show as
        // joined.
        if (!TextUtils.isEmpty(topicOptionBean.getLinkId())) {
            image.setBackgroundResource(selectRes);
        } else {
            image.setBackgroundResource(unselectRes);
        }

        view.setTag(topicOptionBean);
        view.setOnClickListener(this);
        leftViewList.add(view);
        return view;
    }

    /**
     * Uses the same item layout as the left column; only the list it joins differs.
     */
    private View createRight(TopicOptionBean topicOptionBean) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_match_option_left, null);
        FrameLayout image = (FrameLayout) view.findViewById(R.id.do_match_item_view);
        ImageView imageView = (ImageView) view.findViewById(R.id.do_match_item_image);
        TextView textView = (TextView) view.findViewById(R.id.do_match_item_text);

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
        rightViewList.add(view);
        return view;
    }

    /**
     * Example: tap L1, then R2; L1.linkId becomes R2's id and R2.linkId becomes L1's id, then a
     * line is drawn. Tapping a linked item with nothing pending unlinks both ends.
     */
    @Override
    public void onClick(View v) {

        TopicOptionBean topicOptionBean = (TopicOptionBean) v.getTag();
        // No pending selection, so this tap either starts one or, on a linked item, breaks its
        // link.
        if (TextUtils.isEmpty(lastId) && TextUtils.isEmpty(lastPosition)) {
            lastId = topicOptionBean.getOptionId();
            lastPosition = topicOptionBean.getPosition();
            // The pending state set above is cleared again, because tapping a linked item only
            // unlinks and selects nothing.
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
                // Highlights the item as the pending first end.
                getMatchItemById(lastId, lastPosition).setBackgroundResource(selectRes);
            }
        } else {
            // A second tap in the same column moves or cancels the selection; taps on linked items
            // there are ignored.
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
                // A tap on an already linked item in the other column does nothing, and the
                // pending selection stays.
                if (TextUtils.isEmpty(topicOptionBean.getLinkId())) {
                    String currentId = topicOptionBean.getOptionId();
                    getTopicOptionBeanById(lastId, lastPosition).setLinkId(currentId);
                    topicOptionBean.setLinkId(lastId);
                    // getOtherPosition(lastPosition) is the tapped item's own column, so this
                    // highlights the item just tapped.
                    getMatchItemById(currentId, getOtherPosition(lastPosition)).setBackgroundResource(selectRes);
                    lastId = "";
                    lastPosition = "";
                    translateToLinkLineBeanList();
                }
            }
        }
    }


    /**
     * Must run after layout so linkView.getWidth() is non-zero and item heights are measured.
     */
    public void setMatchViewParams() {
        linkViewWidth = linkView.getWidth();
        translateToLinkLineBeanList();
    }

    /**
     * Stretches the link view to this view's full height so lines can reach the lowest row.
     */
    public void initLinkViewHeight() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linkView.getLayoutParams();
        linearParams.height = getHeight();
        linkView.setLayoutParams(linearParams);
    }

    //    解析连线
    public void translateToLinkLineBeanList() {
        // The list is rebuilt from scratch, so removed links vanish on the next draw.
        ArrayList<LinkViewBean> linkLineBeanList = new ArrayList<>();
        for (int i = 0; i < leftViewList.size(); i++) {
            View leftItem = leftViewList.get(i);
            TopicOptionBean leftOptionBean = (TopicOptionBean) leftItem.getTag();
            if (!TextUtils.isEmpty(leftOptionBean.getLinkId())) {
                String linkedId = leftOptionBean.getLinkId();
                for (int j = 0; j < rightViewList.size(); j++) {
                    View rightItem = rightViewList.get(j);
                    TopicOptionBean rightOptionBean = (TopicOptionBean) rightItem.getTag();
                    if (linkedId.equals(rightOptionBean.getOptionId())) {
                        // A line is drawn only when both beans point at each other.
                        if (rightOptionBean.getLinkId().equals(leftOptionBean.getOptionId())) {
                            float startX = 0;
                            float endX = linkViewWidth;
                            float startY = getLocationY(i);
                            float endY = getLocationY(j);
                            LinkViewBean linkViewBean = new LinkViewBean(startX, startY, endX, endY);
                            // Correctness is read from the left bean alone; any value other than
                            // "0" counts as correct.
                            if (leftOptionBean.getIsCorrect().equals("0")) {
                                linkViewBean.setCorrect(false);
                            } else   {
                                linkViewBean.setCorrect(true);
                            }
                            linkLineBeanList.add(linkViewBean);
                        }
                    }
                }
            }
        }
        linkView.setLinkLineBeanList(linkLineBeanList,  doState);
    }

    //    通过合适左右item 获取Y轴坐标
    public float getLocationY(int position) {
        // Past the end of the shorter column, the other column's item stands alone.
        View leftItem = position < leftViewList.size() ? leftViewList.get(position) : rightViewList.get(position);
        View rightItem = position < rightViewList.size() ? rightViewList.get(position) : leftItem;
        // Sums rows 0 through position, giving the bottom of this row. Example: row heights 100
        // and 120 give 220 for position 1, minus the dp_33 dimension in pixels.
        float top = getMaxTopByPosition(position + 1);
        float lest_bottom = leftItem.getHeight() >= rightItem.getHeight() ? leftItem.getHeight() : rightItem.getHeight();
        return top - getResources().getDimensionPixelSize(R.dimen.dp_33);
    }

    /**
     * Each row's height is the taller of its two items. Example: left heights 80 and 100 with
     * right height 90 give 90 + 100 = 190 for position 2.
     */
    public float getMaxTopByPosition(int position) {
        float top = 0;
        for (int i = 0; i < position; i++) {
            View leftItem = i < leftViewList.size() ? leftViewList.get(i) : rightViewList.get(i);
            View rightItem = i < rightViewList.size() ? rightViewList.get(i) : leftItem;
            float leftPart = leftItem.getHeight() >= rightItem.getHeight() ? leftItem.getHeight() : rightItem.getHeight();
            top = top + leftPart;
        }
        return top;
    }

    /**
     * Matches on both id and column, since ids may repeat across columns. It returns null if
     * nothing matches.
     */
    public TopicOptionBean getTopicOptionBeanById(String id, String position) {
        for (TopicOptionBean topicOptionBean : topicOptionBeanList) {
            if (topicOptionBean.getOptionId().equals(id)) {
                if (topicOptionBean.getPosition().equals(position)) {
                    return topicOptionBean;
                }
            }
        }
        return null;
    }


    /**
     * Returns the item's background frame, not its root view, so callers can recolor it. It
     * returns null for an unknown id or a position other than "1" or "2".
     */
    public View getMatchItemById(String id, String position) {
        if ("1".equals(position)) {
            for (int i = 0; i < leftViewList.size(); i++) {
                if (id.equals(((TopicOptionBean) leftViewList.get(i).getTag()).getOptionId())) {
                    return leftViewList.get(i).findViewById(R.id.do_match_item_view);
                }
            }
        } else if ("2".equals(position)) {
            for (int i = 0; i < rightViewList.size(); i++) {
                if (id.equals(((TopicOptionBean) rightViewList.get(i).getTag()).getOptionId())) {
                    return rightViewList.get(i).findViewById(R.id.do_match_item_view);
                }
            }
        }
        return null;
    }

    /**
     * Returns "" for any input other than "1" or "2".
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

}
