/*
 * Drives an on-screen math keyboard inside a supplied layout: the constructor hides the layout,
 * labels twenty buttons from paired id and text arrays, and routes their clicks to onClick. A text
 * field registered through initEditText becomes the edit target when it gains focus, which also
 * shows the keyboard. Key clicks then append to or trim that field and report to the optional
 * listener. The hide button or hiddenKeyBoard hides the layout and clears the target.
 */
package com.cyrevel.keyboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.itembanklibrary.utils.PracticeUtils;

public class MathKeyboardPresenter implements View.OnClickListener {
    /**
     * viewIds and texts are matched by index, so the button with id viewIds[i] shows texts[i];
     * both arrays hold twenty entries.
     */
    private int[] viewIds;
    private String[] texts;
    private OnKeyboardClickListener onKeyboardClickListener;
    /**
     * Target that input and delete edit; while it is null, key presses change no text but still
     * notify the listener.
     */
    private TextView focusTextView;
    private View view;

    public void setOnKeyboardClickListener(OnKeyboardClickListener onKeyboardClickListener) {
        this.onKeyboardClickListener = onKeyboardClickListener;
    }

    public interface OnKeyboardClickListener {
        void onKeyBoardDeleteClick();

        void onKeyboardClick(String text);

        void onKeyboardShowState(boolean isShow);//true 表示键盘显示
    }

    public MathKeyboardPresenter(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        this.view = view;
        viewIds = new int[]{R.id.keyboard_button1, R.id.keyboard_button2, R.id.keyboard_button3,
                R.id.keyboard_button4, R.id.keyboard_button5, R.id.keyboard_button6, R.id.keyboard_button7,
                R.id.keyboard_button8, R.id.keyboard_button9, R.id.keyboard_button10,
                R.id.keyboard_button11, R.id.keyboard_button12, R.id.keyboard_button13,
                R.id.keyboard_button14, R.id.keyboard_button15, R.id.keyboard_button16,
                R.id.keyboard_button17, R.id.keyboard_button18, R.id.keyboard_button19,
                R.id.keyboard_button20};
        // The last label doubles as the delete command, because onClick compares each clicked
        // button's text against it.
        texts = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "+", "-", "x", "÷", ">", "<", "=", ".", "……", "删除"};
        initView();
    }

    private void initView() {
        if (view == null) {
            return;
        }

        for (int i = 0; i < viewIds.length; i++) {
            TextView textView = (TextView) view.findViewById(viewIds[i]);
            textView.setText(texts[i]);
            textView.setOnClickListener(this);
        }
        // onClick tells the hide control apart from the keys by its being an ImageView rather than
        // a TextView.
        view.findViewById(R.id.hide_keyboard).setOnClickListener(this);
    }

    public void showKeyBoard() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (onKeyboardClickListener != null) {
            onKeyboardClickListener.onKeyboardShowState(true);
        }
    }

    public void hiddenKeyBoard() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        if (onKeyboardClickListener != null) {
            onKeyboardClickListener.onKeyboardShowState(false);
        }
        // Clearing focus fires the registered field's focus listener with hasFocus false, which
        // also nulls the target; the assignment below covers a target that is already unfocused.
        if (focusTextView != null) {
            focusTextView.clearFocus();
        }
        focusTextView = null;
    }

    @Override
    public void onClick(View v) {
        // Keys are told apart first by type and then by label: the delete label trims one
        // character, and any other label is appended, so pressing "1" then "+" turns "2" into
        // "21+".
        if (v instanceof TextView) {
            if (((TextView) v).getText().equals("删除")) {
                delete();
                if (onKeyboardClickListener != null) {
                    onKeyboardClickListener.onKeyBoardDeleteClick();
                }
            } else {
                String s = ((TextView) v).getText().toString();
                input(s);
                if (onKeyboardClickListener != null) {
                    onKeyboardClickListener.onKeyboardClick(s);
                }
            }
        } else if (v instanceof ImageView) {
            hiddenKeyBoard();
        }
    }

    /**
     * 删除操作
     */
    private void delete() {
        if (focusTextView != null) {
            String val = focusTextView.getText().toString();
            if (val.length() >= 1) {
                // Only the final character is removed, wherever the cursor is; empty text is left
                // unchanged.
                val = val.substring(0, val.length() - 1);
                focusTextView.setText(val);
                setSelection();
            }
        }
    }

    /**
     * 跟新EditText
     *
     * @param val 新输叺进去的字符串
     */
    private void input(String val) {
        if (focusTextView != null) {
            val = focusTextView.getText().toString() + val;
            focusTextView.setText(val);
            setSelection();
        }
    }

    private void setSelection() {
        // After each edit the cursor is moved to the end of the text, so further key presses
        // continue after the last character.
        if (focusTextView instanceof EditText) {
            String finalText = focusTextView.getText().toString();
            if (finalText.length() > 0) {
                ((EditText) focusTextView).setSelection(finalText.length());
            }
        }
    }

    public void initEditText(TextView mathExpress) {
        mathExpress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyBoard();
                    focusTextView = (TextView) v;
                } else {
                    focusTextView = null;
                }
                // Runs on both gaining and losing focus, so the system soft keyboard stays hidden
                // while this keyboard is in use.
                PracticeUtils.hideSystemSofeKeyboard(v.getContext(), (EditText) v);

            }
        });
    }

    /**
     * Drops the listener and the target so the presenter stops calling into them; the layout and
     * its button listeners stay as they were.
     */
    public void release() {
        this.onKeyboardClickListener = null;
        this.focusTextView = null;
    }
}
