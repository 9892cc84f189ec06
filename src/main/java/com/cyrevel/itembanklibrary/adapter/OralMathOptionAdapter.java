/*
 * Binds each oral arithmetic item as a prompt with an edit box, and keeps the typed answer in the
 * option's student maths answer array. Each box carries its current TextWatcher as a view tag.
 * When a row is reused, the old watcher is removed before the text is replaced, and then a new
 * watcher tied to this option is attached.
 */
package com.cyrevel.itembanklibrary.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;

public class OralMathOptionAdapter extends BaseQuickAdapter<TopicOptionBean, BaseViewHolder> {

    private Context context;

    private TopicBean topicBean;

    public OralMathOptionAdapter(Context context) {
        super(R.layout.item_oral_math_option);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final TopicOptionBean topicOptionBean) {

        holder.setText(R.id.topic_content, topicOptionBean.getOptionContent());

        String[] answer = topicOptionBean.getStudentMathsAnswer();

        EditText editText = holder.getView(R.id.edit_content);

        // A recycled box drops the watcher of the option it showed before.
        editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.edit_content));
        // Only the first element is shown. A null or empty array empties the box.
        editText.setText(answer != null && answer.length != 0 ? answer[0] : "");

        // Attaching this watcher only after setText keeps the restored answer from being written
        // back. Removing the old watcher first keeps this option's text out of the previous bean.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String answer = s.toString();
                topicOptionBean.setStudentMathsAnswer(new String[]{answer});
            }
        };
        editText.setTag(R.id.edit_content, watcher);
        editText.addTextChangedListener(watcher);
    }

}
