/*
 * Practice-screen helpers that hide the soft keyboard, cache the window width, convert dp to
 * pixels, and prepare raw TopicBean lists for display. initDataBaseTopicBeanList switches on each
 * topic's item type to run the matching init methods. It parses "source"/"target" answer pairs for
 * match and drag topics, and recurses into the sub-topics of reading topics. The width cache is
 * static, so the first measured value is shared by every later caller.
 */
package com.cyrevel.itembanklibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyrevel.itembanklibrary.bean.MatchCorrectBean;
import com.cyrevel.itembanklibrary.bean.TopicBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticeUtils {
    /**
     * -1 means not yet measured; getDisplayMetricsWidth fills it on the first call.
     */
    public static int displayMetricsWidth = -1;
    public static int displayMetricsHeight = -1;
    public static DisplayMetrics mDisplayMetrics = null;

    public static void hideSystemSofeKeyboard(Context context, EditText editText) {
        // From SDK 11 the keyboard is suppressed through reflection while the field can still take
        // focus; older versions fall back to an input type that accepts no typing.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }


        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs on both paths so that any keyboard already showing for this field's window is
        // closed as well.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * @return 当前窗口宽度
     */
    public static int getDisplayMetricsWidth(Context context) {
        // Later calls return the stored value without measuring again.
        if (displayMetricsWidth == -1) {
            DisplayMetrics mDisplayMetrics = getDisplayMetrics(context);
            displayMetricsWidth = mDisplayMetrics.widthPixels;
        }
        return displayMetricsWidth;
    }

    /**
     * The context must be an Activity because of the cast.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }


    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.3 dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The beans are changed in place and the same list is returned. Attachment and content lists
     * are set up for every type, and types not named below get nothing more.
     */
    public static List<TopicBean> initDataBaseTopicBeanList(List<TopicBean> topicBeanList) {
        for (TopicBean topicBean : topicBeanList) {
            topicBean.initAttachList();
            topicBean.initTopicContentList();
            if ("singleChoice".equals(topicBean.getItemType()) || "multipleChoice".equals(topicBean.getItemType())) {
                topicBean.initOptionList();
                if ("singleChoice".equals(topicBean.getItemType())) {
                    // Multiple-choice topics instead get the number of options marked "1" as
                    // correct, so four options with two correct give "2".
                    topicBean.setSelectionNumber("1");
                } else if ("multipleChoice".equals(topicBean.getItemType())) {
                    int selectionNumber = 0;
                    for (int i = 0; i < topicBean.getOptionList().size(); i++) {
                        if (topicBean.getOptionList().get(i).getIsCorrect() != null && topicBean.getOptionList().get(i).getIsCorrect().equals("1")) {
                            selectionNumber++;
                        }
                    }
                    topicBean.setSelectionNumber(selectionNumber + "");
                }
            } else if ("fillBlank".equals(topicBean.getItemType())) {
                topicBean.initFillBlankList();
                topicBean.initFillBlankTypeList();
            } else if ("selectFillBlank".equals(topicBean.getItemType())) {
                topicBean.initFillBlankList();
                topicBean.initFillBlankTypeList();
                topicBean.initSelectFillBlankOptionList();
            } else if ("match".equals(topicBean.getItemType())) {
                // Clearing first keeps repeated calls from adding the same pairs twice. The answer
                // is a JSON array of objects with "source" and "target" fields, and a malformed
                // entry stops parsing, keeping the pairs read before it.
                topicBean.getMatchCorrectBeanList().clear();
                if (!TextUtils.isEmpty(topicBean.getCorrect())) {
                    try {
                        JSONArray jsonArray = new JSONArray(topicBean.getCorrect());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = (JSONObject) jsonArray.get(i);
                            String source = temp.getString("source");
                            String target = temp.getString("target");
                            MatchCorrectBean matchCorrectBean = new MatchCorrectBean(source, target);
                            topicBean.getMatchCorrectBeanList().add(matchCorrectBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                topicBean.initOptionList();
            } else if ("judgement".equals(topicBean.getItemType())) {
                topicBean.initOptionList();
            } else if ("classify".equals(topicBean.getItemType())) {
                topicBean.initOptionList();
                topicBean.initClassList();
                topicBean.initClassCorrectList();
            } else if ("drag".equals(topicBean.getItemType())) {
                topicBean.initOptionList();
                topicBean.initDragTypeList();

                // Built the same way as the match pairs, from the same "source"/"target" JSON in
                // getCorrect.
                topicBean.getDragCorrectAnswerList().clear();
                if (!TextUtils.isEmpty(topicBean.getCorrect())) {
                    try {
                        JSONArray jsonArray = new JSONArray(topicBean.getCorrect());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = (JSONObject) jsonArray.get(i);
                            String source = temp.getString("source");
                            String target = temp.getString("target");
                            MatchCorrectBean matchCorrectBean = new MatchCorrectBean(source, target);
                            topicBean.getDragCorrectAnswerList().add(matchCorrectBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if ("axisFillBlank".equals(topicBean.getItemType())) {
                topicBean.initFillBlankList();
                topicBean.initFillBlankTypeList();
                topicBean.initAisFBBean();
            } else if ("oralMath".equals(topicBean.getItemType()) || "oralAnswer".equals(topicBean.getItemType())
                    || "oralExpression".equals(topicBean.getItemType())) {
                topicBean.initOptionList();
                topicBean.initOralMathsBlank();
            } else if ("reading".equals(topicBean.getItemType())) {
                ArrayList<TopicBean> sourceExerciseSubListVos = topicBean.getSourceExerciseSubListVos();
                if (sourceExerciseSubListVos != null) {
                    for (int i = 0; i < sourceExerciseSubListVos.size(); i++) { // 给每道小题同样设置1.2.3. 的序号提醒
                        TopicBean subTopicBean = sourceExerciseSubListVos.get(i);
                        // Sub topics get a number prefix such as "1、" before their own
                        // initialisation; a list initialised again keeps the one it has.
                        if (!subTopicBean.getTopic().startsWith((i + 1) + "、")) {
                            subTopicBean.setTopic((i + 1) + "、" + subTopicBean.getTopic());
                        }
                    }
                    // The recursive call runs the full type switch on every sub-topic, so
                    // sub-topics that are themselves reading topics are expanded too.
                    initDataBaseTopicBeanList(sourceExerciseSubListVos);
                }
            }
        }
        return topicBeanList;
    }
}
