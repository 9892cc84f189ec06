/*
 * Shows a fill-in-the-blank question as text with gaps and lays an EditText over each gap.
 * setTopicBean builds the text through BlankTextUtils, which marks the gaps with a placeholder and
 * supplies each gap's rectangle. Edit boxes can be placed only after the text is measured, so the
 * text view calls onMeasuerSize, which sizes the overlay group and adds the boxes once. Each box
 * is filled with the saved answer and writes every edit back, trimmed, to the option with the same
 * index.
 */
package com.cyrevel.hcpapplication.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicContentBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.ui.CEditViewGroup;
import com.cyrevel.itembanklibrary.ui.DraweeTextView;
import com.cyrevel.itembanklibrary.utils.BlankTextUtils;
import com.cyrevel.itembanklibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FillBlankViewPresenter implements DraweeTextView.OnViewSizeChangeListener {
    TextView textTitle;
    RecyclerView topicRecyclerView;
    DraweeTextView completionBlank;
    CEditViewGroup completionEditViewGroup;
    FrameLayout frame1;
    NestedScrollView scrollView;

    private final Activity activity;
    private final View rootView;

    private TopicBean topicBean;

    /**
     * Placeholder string passed to BlankTextUtils to mark the gaps in the question text.
     */
    private final String replaceChar="$##$";
    /**
     * Guards addEditBox so that repeated measure passes do not add the boxes again.
     */
    private boolean isEditExist=false;

    public FillBlankViewPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        findView();
    }
    private void findView() {
        textTitle=rootView.findViewById(R.id.text_title);
        topicRecyclerView=rootView.findViewById(R.id.topic_recycler_view);
        completionBlank=rootView.findViewById(R.id.completionBlank);
        completionEditViewGroup=rootView.findViewById(R.id.editBlankArray);
        frame1=rootView.findViewById(R.id.frame_1);
        scrollView = rootView.findViewById(R.id.scroll_view);
    }
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        initView();
    }
    private void initView(){
        textTitle.setVisibility(View.GONE);
        completionBlank.setGravity(Gravity.CENTER_VERTICAL);
        // BlankTextUtils is handed this paint, so its text size is set first.
        completionBlank.getPaint().setTextSize(activity.getResources().getDimension(R.dimen.practice_text_size));
        completionBlankTextUtils = new BlankTextUtils(topicBean, replaceChar, completionBlank.getPaint(), activity.getResources()
                .getDimensionPixelOffset(R.dimen.dp_50));
        completionBlank.setText(completionBlankTextUtils.transferToSpannableStringBuilder());
        completionBlank.setLisener(this);
    }

    public void addEditBox() {
        // Boxes are added in index order from 0 to size-1, so the map's keys must be those
        // indices; etList then holds box i at position i.
        Map<Integer, RectF> blankRectMap = completionBlankTextUtils.getBlankRectMap();
        for (int i = 0; i < blankRectMap.keySet().size(); i++) {
            completionEditViewGroup.addView(newEditText(i, blankRectMap.get(i)));
        }
        completionEditViewGroup.requestLayout();

        isEditExist = true;

        // Restores saved answers; etList needs at least as many entries as the option list.
        for (int i = 0; i < topicBean.getOptionList().size(); i++) {
            String content = topicBean.getOptionList().get(i).getStudentAnswer();
            if (!TextUtils.isEmpty(content)) {
                etList.get(i).setText(content);
            }
        }
        Log.v("test","对etList遍历，etList.size = " + etList.size());
        // Box i is bound to option i and content i, so the option and content lists need at least
        // as many entries as there are boxes.
        for (int i = 0; i < etList.size(); i++) {
            final TopicOptionBean topicOptionBean = topicBean.getOptionList().get(i);
            etList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is stored on every change, so "  12 " is saved as "12".
                    topicOptionBean.setStudentAnswer(CommonUtils.nullToString(s.toString()).trim());
                }
            });
            TopicContentBean contentBean = topicBean.getContentList().get(i);
            // Only the type "number" changes the keyboard; getKeyboradType must not return null.
            if (contentBean.getKeyboradType().equals("number")){
                etList.get(i).setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }


    /**
     * Builds one box the size of its gap, rounded to whole pixels: a 120.4 by 48.6 rectangle gives
     * 120 by 49. The id is the gap index and the tag keeps the rectangle. The box is also appended
     * to etList.
     */
    public EditText newEditText(int id, RectF rectF) {
        EditText editText = new EditText(activity);
        editText.setId(id);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(Color.BLACK);
        editText.setLayoutParams(new FrameLayout.LayoutParams(Math.round(rectF.width()), Math.round(rectF.height())));
        editText.setTag(rectF);
        editText.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.getResources().getDimension(R.dimen.practice_text_size));
        editText.setPadding(10, 0, 10, 0);
        etList.add(editText);
        Log.v("test","etList.add(editText)");
        return editText;
    }

    private BlankTextUtils completionBlankTextUtils;
    private EditText currentET;

    public List<EditText> etList = new ArrayList<>();

    @Override
    public void onMeasuerSize(int width, int height) {
        completionEditViewGroup.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (!isEditExist) {
            addEditBox();
        }
    }

}
