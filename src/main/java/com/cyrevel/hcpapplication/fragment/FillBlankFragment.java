/*
 * Shows one fill-in-the-blank question: the question text is drawn with inline blanks, and an
 * EditText is laid over each blank so the student can type answers. The TopicBean arrives through
 * the fragment arguments, and initView renders the text through BlankTextUtils. The text view's
 * size callback, onMeasuerSize, then sizes the overlay group and, on its first call, creates the
 * edit boxes at the blank rectangles. Typed text is written straight back into the matching option
 * bean, and the duration is copied into the bean on pause.
 */
package com.cyrevel.hcpapplication.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.activity.ExamceActivity;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.bean.FillBlankCorrectBean;
import com.cyrevel.itembanklibrary.bean.SingleFBCorrectBean;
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

public class FillBlankFragment extends BaseFragment implements DraweeTextView.OnViewSizeChangeListener {

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;

    @BindView(R.id.completionBlank)
    DraweeTextView completionBlank;
    @BindView(R.id.editBlankArray)
    CEditViewGroup completionEditViewGroup;

    @BindView(R.id.frame_1)
    FrameLayout frame1;

    private AttchAdapter attachAdapter;
    private TopicBean topicBean;

    /**
     * Placeholder token handed to BlankTextUtils to mark where the blanks sit in the question
     * text.
     */
    private final String replaceChar = "$##$";
    private BlankTextUtils completionBlankTextUtils;
    /**
     * One EditText per blank, in creation order; in addEditBox, index i here is matched with
     * option i and content item i.
     */
    public List<EditText> etList;

    /**
     * Text size in pixels from R.dimen.practice_text_size; it is used both to draw the question
     * and to measure blank widths, so the boxes fit answers at the same size.
     */
    private float practiceTextSize;
    private int doState = -1;


    /**
     * Set once the edit boxes exist, so later size callbacks only resize the group and never add a
     * second set of boxes; initView resets it because the view is rebuilt.
     */
    private boolean isEditExist = false;

    public static FillBlankFragment newInstance(TopicBean topicBean) {
        FillBlankFragment f = new FillBlankFragment();
        Bundle b = new Bundle();
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fill_blank, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        topicBean.setUserDuration(dur);
        ExamceActivity.mathKeyboardPresenter.hiddenKeyBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the attachments from the bean on each resume; initView only creates the adapter
        // empty.
        attachAdapter.setNewData(topicBean.getAttachBeanList());
    }

    private void initView() {
        etList = new ArrayList<>();
        isEditExist = false;
        // dur is read from the bean here and written back in onPause, so the stored duration
        // survives a rebuild of the view.
        dur = topicBean.getUserDuration();

        textTitle.setText(topicBean.getTwoCatalogName().trim());

        // One grid column per attachment so they sit in a single row, e.g. 3 attachments give 3
        // columns; with none the count is 1, because a grid needs at least one column.
        topicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size()));
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);

        completionBlank.setGravity(Gravity.CENTER_VERTICAL);

        practiceTextSize = getResources().getDimension(R.dimen.practice_text_size);

        // The paint size must be set before BlankTextUtils is built, because BlankTextUtils
        // receives this same paint.
        completionBlank.getPaint().setTextSize(practiceTextSize);


        completionBlankTextUtils = new BlankTextUtils(topicBean, replaceChar, completionBlank.getPaint(), getMaxLength());
        completionBlank.setText(completionBlankTextUtils.transferToSpannableStringBuilder());
        // Registers this fragment for size callbacks; onMeasuerSize is where the edit boxes get
        // created.
        completionBlank.setLisener(this);
    }


    /**
     * Blank width in pixels: the widest correct answer drawn at practiceTextSize, at least dp_50, plus 20.
     * E.g. answers 120 px wide with dp_50 at 100 px give 140. A null answer array is skipped, but
     * getData() must not return null.
     */
    private int getMaxLength() {
        // dp_50 is the floor, so a blank is never narrower than that, even when the answers are
        // short or missing.
        int maxLength = getResources().getDimensionPixelOffset(R.dimen.dp_50);

        FillBlankCorrectBean classifyCorrectBeanList = topicBean.getFillBlankCorrectBean();

        if (classifyCorrectBeanList != null) {
            List<SingleFBCorrectBean> data = classifyCorrectBeanList.getData();
            for (int i = 0; i < data.size(); i++) {
                SingleFBCorrectBean classifyCorrectBean = data.get(i);
                String[] answerContent = classifyCorrectBean.getAnswerContent();
                Paint paint = new Paint();
                paint.setTextSize(practiceTextSize);
                Rect rectF = new Rect();
                if (answerContent != null) {
                    for (String answer : answerContent) {
                        paint.getTextBounds(answer, 0, answer.length(), rectF);
                        maxLength = Math.max(rectF.width(), maxLength);
                    }
                }
            }
        }

        return maxLength + 20;
    }


    public void addEditBox() {
        // Keys are read as 0 to size-1, so the map is expected to hold consecutive blank indices
        // starting at 0; newEditText appends each box to etList in that same order.
        Map<Integer, RectF> blankRectMap = completionBlankTextUtils.getBlankRectMap();
        for (int i = 0; i < blankRectMap.keySet().size(); i++) {
            completionEditViewGroup.addView(newEditText(i, blankRectMap.get(i)));
        }
        completionEditViewGroup.requestLayout();
        isEditExist = true;
        // Saved answers are restored before any watcher is attached, so this setText does not
        // write back into the beans.
        for (int i = 0; i < topicBean.getOptionList().size(); i++) {
            String content = topicBean.getOptionList().get(i).getStudentAnswer();
            if (!TextUtils.isEmpty(content)) {
                etList.get(i).setText(content);
            }
        }

        Log.v("test", "对etList遍历，etList.size = " + etList.size());
        for (int i = 0; i < etList.size(); i++) {
            final TopicOptionBean topicOptionBean = topicBean.getOptionList().get(i);
            etList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the answer on every edit, trimmed after passing through
                    // CommonUtils.nullToString.
                    topicOptionBean.setStudentAnswer(CommonUtils.nullToString(s.toString()).trim());
                }
            });

            TopicContentBean contentBean = topicBean.getContentList().get(i);
            // Boxes whose content item asks for the "number" keyboard are handed to the activity's
            // shared math keyboard presenter.
            if (contentBean.getKeyboradType().equals("number")) {
                ExamceActivity.mathKeyboardPresenter.initEditText(etList.get(i));
            }

        }
    }

    public EditText newEditText(int id, RectF rectF) {
        EditText editText = new EditText(getActivity());
        // The id equals the blank index, which links the box to its entry in the blank map.
        editText.setId(id);
        editText.setSingleLine();
        // Keeps the keyboard from switching to full-screen extract mode, so the question stays
        // visible while typing.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setGravity(Gravity.CENTER);

        editText.setTextColor(Color.BLACK);

        // The box size is the blank rectangle rounded to whole pixels, e.g. 140.4 by 50.6 becomes
        // 140 by 51.
        editText.setLayoutParams(new FrameLayout.LayoutParams(Math.round(rectF.width()), Math.round(rectF.height())));
        editText.setTag(rectF);

        // A square blank gets the circular background, and any other shape gets the normal one.
        if (rectF.height() == rectF.width()) {
            editText.setBackgroundResource(R.drawable.fill_blank_edittext_circle_bg);
        } else {
            editText.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
        }

        // getDimension returns pixels, hence the PX unit; this matches the size used to measure
        // the blanks.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.practice_text_size));
        editText.setPadding(10, 0, 10, 0);
        etList.add(editText);
        Log.v("test", "etList.add(editText)");
        return editText;
    }

    @Override
    public void onMeasuerSize(int width, int height) {
        // The overlay group takes the text view's reported size on every callback, but boxes are
        // added only on the first one.
        completionEditViewGroup.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (!isEditExist) {
            addEditBox();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setScrollviewToBottom() {
        // Posting defers the scroll until after pending layout, so the full content height is
        // known when it runs.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 滑到底部
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
