/*
 * Holds one speech-evaluation item: the text to read, its audio paths and play states, and the raw
 * result JSON. initResult parses that JSON into per-unit details, fluency, integrity and accuracy.
 * getSpeechEvaluationScore, the two details-array builders and getWordSpannableString all read
 * those parsed fields, so they reflect the result only after initResult has run or the fields were
 * read from a Parcel. getSpeechEvaluationScore calls initResult itself when fluency is still null.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.cyrevel.itembanklibrary.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.itembanklibrary.utils.CommonUtils;
import com.cyrevel.itembanklibrary.utils.TxtUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechValuationBean implements Parcelable {
    /**
     * evalState values: 0 and 1 are handled as English and 2 and 3 as Chinese by the switch and
     * colour logic below.
     */
    public static final int TYPE_ENGLISH_WORD = 0;
    public static final int TYPE_ENGLISH_SENT = 1;
    public static final int TYPE_ORI = 0;
    public static final int TYPE_SING_SOUND = 1;

    public static final int TYPE_CHIVOX = 1;
    public static final int TYPE_CHINESE_SENT = 2;
    public static final int TYPE_CHINESE_WORD = 3;

    /**
     * Values for the two play-state fields, which start at 0 (Stopped) and are set back to 0 by
     * resetSpeechValuation.
     */
    public static final int Stopped = 0;
    public static final int Preparing = 1;
    public static final int Playing = 2;
    public static final int Paused = 3;
    private String id = "";
    private String pid = "";
    /**
     * Gson maps the JSON key "texten" onto this field; the other annotated fields work the same
     * way.
     */
    @SerializedName("texten")
    private String evaluationText = "";
    @SerializedName("textch")
    private String chinese = "";
    private String ptitle = "";
    @SerializedName("mp3Url")
    private String webVoicePath = "";

    //语音播放
    private String localWavVoicePath = "";
    private String localMP3VoicePath = "";
    private int playUserVoiceState = 0;
    private int playOriginalVoiceState = 0;

    /**
     * Raw evaluation JSON parsed by initResult; while it is empty, parsing throws and initResult
     * leaves the parsed fields as they were.
     */
    private String speechEvaluationResult = "";
    /**
     * -1 marks no score yet; it is returned as stored unless evalState is 1.
     */
    private double speechEvaluationScore = -1;
    /**
     * -1 until set; it selects the English or Chinese branch in the details builders and in the
     * colouring.
     */
    private int evalState = -1;
    private int isNew = -1;

    /**
     * Replaced by initResult or by the Parcel constructor; the readers below check it for null as
     * well as for emptiness.
     */
    private List<XSSingDetail> details = new ArrayList<>();

    private List<XSSingDetail> detailsUpdate = new ArrayList<>();
    private XSSingFluency fluency;
    /**
     * Both stay -1 until initResult runs, which stores 0 when the key is missing.
     */
    private int integrity = -1;
    private int accuracy = -1;
    private int duration = 0;


    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public XSSingFluency getFluency() {
        return fluency;
    }

    public void setFluency(XSSingFluency fluency) {
        this.fluency = fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }


    public List<XSSingDetail> getDetails() {
        return details;
    }


    public String getId() {
        return id;
    }

    public String getEvaluationText() {
        return evaluationText;
    }

    public void setEvaluationText(String evaluationText) {
        this.evaluationText = evaluationText;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * The getter reports a stored 0 as 1 when the text holds an ASCII space or a full-width space;
     * for example "good morning" stored as 0 reads back as 1. Code inside this class reads the
     * field directly and does not see this change.
     */
    public int getEvalState() {
        if (evalState == 0 && !TextUtils.isEmpty(evaluationText)) {
            if (evaluationText.contains(" ") || evaluationText.contains("　")) {
                return 1;
            }
        }
        return evalState;
    }

    public void setEvalState(int evalState) {
        this.evalState = evalState;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public String getPtitle() {
        return ptitle;
    }

    public String getSpeechEvaluationResult() {
        return speechEvaluationResult;
    }

    public void setSpeechEvaluationResult(String speechEvaluationResult) {
        this.speechEvaluationResult = speechEvaluationResult;
    }


    /**
     * Computes a score only when the stored evalState is 1; otherwise, or when fluency is still
     * null after a lazy initResult, the stored score is returned. If any two components are 100
     * and the third reaches its threshold (integrity 95, accuracy 95 or fluency 85), the result is
     * 100. Otherwise the weights are 40/40/20: accuracy 90, integrity 80 and fluency 70 give 36 +
     * 32 + 14 = 82. The sum is computed in float, so small float rounding can show in the double.
     */
    public double getSpeechEvaluationScore() {
        if (evalState != 1) {
            return speechEvaluationScore;
        }
        if (getFluency() == null) {
            initResult();
        }
        if (getFluency() == null) {
            return speechEvaluationScore;
        }
        int accuracy = getAccuracy();
        int fluency = getFluency().getOverall();
        int integrity = getIntegrity();
        if (accuracy == 100 && fluency == 100 && integrity >= 95) {
            return 100;
        } else if (integrity == 100 && fluency == 100 && accuracy >= 95) {
            return 100;
        } else if (accuracy == 100 && integrity == 100 && fluency >= 85) {
            return 100;
        } else {
            return 0.4f * accuracy + 0.4f * integrity + fluency * 0.2f;
        }
    }

    public void setSpeechEvaluationScore(double speechEvaluationScore) {
        this.speechEvaluationScore = speechEvaluationScore;
    }

    public String getLocalWavVoicePath() {
        return localWavVoicePath;
    }

    public void setLocalWavVoicePath(String localWavVoicePath) {
        this.localWavVoicePath = localWavVoicePath;
    }

    public String getLocalMP3VoicePath() {
        return localMP3VoicePath;
    }

    public void setLocalMP3VoicePath(String localMP3VoicePath) {
        this.localMP3VoicePath = localMP3VoicePath;
    }

    public int getPlayOriginalVoiceState() {
        return playOriginalVoiceState;
    }

    public void setPlayOriginalVoiceState(int playOriginalVoiceState) {
        this.playOriginalVoiceState = playOriginalVoiceState;
    }

    public int getPlayUserVoiceState() {
        return playUserVoiceState;
    }

    public void setPlayUserVoiceState(int playUserVoiceState) {
        this.playUserVoiceState = playUserVoiceState;
    }

    public SpeechValuationBean() {
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getWebVoicePath() {
        return webVoicePath;
    }

    public void setWebVoicePath(String webVoicePath) {
        this.webVoicePath = webVoicePath;
    }

    /**
     * Only the WAV path is checked; it must name an existing, non-empty file.
     */
    public boolean canPlayLocalVoice() {
        if (TextUtils.isEmpty(localWavVoicePath)) {
            return false;
        } else {
            File file = new File(localWavVoicePath);
            return file.exists() && file.length() > 0;
        }
    }

    /**
     * Clears the recording, play states, raw result and score, but leaves evalState, details,
     * fluency, integrity and accuracy unchanged.
     */
    public void resetSpeechValuation() {
        localMP3VoicePath = "";
        localWavVoicePath = "";
        playUserVoiceState = 0;
        playOriginalVoiceState = 0;
        speechEvaluationResult = "";
        speechEvaluationScore = -1;
    }

    /**
     * Reads integrity and accuracy with optInt, then re-parses the "details" and "fluency" values
     * with Gson. Any exception is printed and swallowed. Fields assigned before the failure keep
     * their new values.
     */
    public void initResult() {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(speechEvaluationResult);
            String detail = jsonObject.optString("details");
            String fluency = jsonObject.optString("fluency");
            integrity = jsonObject.optInt("integrity");
            accuracy = jsonObject.optInt("accuracy");
            details = gson.fromJson(detail, new TypeToken<List<XSSingDetail>>() {
            }.getType());
            this.fluency = gson.fromJson(fluency, XSSingFluency.class);
            if (this.fluency != null) {
                // A zero integrity or accuracy forces fluency overall to 0, which lowers the
                // weighted score.
                if (integrity == 0 || accuracy == 0) {
                    this.fluency.setOverall(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getDetailsJsonArray() {
        // The concatenation turns a null text into the string "null" instead of leaving it empty.
        String tempContent = "" + evaluationText;
        if (TextUtils.isEmpty(tempContent) || (details == null || details.size() == 0)) {
            return "[]";
        }
        // Later code splits this text on single spaces to pair each English detail with the word
        // at the same index.
        String oneSpaceContent = TxtUtils.getTextOneSpace(tempContent);

        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < details.size(); j++) {
            XSSingDetail temp = details.get(j);
            JSONObject object = new JSONObject();

            try {
                if (!TextUtils.isEmpty(temp.getPhoneJsonArray())) {                //音素信息
                    object.put("phone", new JSONArray(temp.getPhoneJsonArray()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(temp.getStressJsonArray())) {               //重音信息
                    object.put("stress", new JSONArray(temp.getStressJsonArray()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                object.put("score", temp.getScore());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                object.put("chn_char", temp.getChChar());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The stored field is used here, not getEvalState(), so the space-based override does
            // not apply. Any value outside 0 to 3, such as the default -1, matches no case, and
            // the detail object is not added.
            int evalState = this.evalState;
            boolean isAddMarkObj = false;
            JSONObject markObj = null;
            boolean isMarkBefore = true;

            switch (evalState) {
                case TYPE_ENGLISH_WORD:
                case TYPE_ENGLISH_SENT:
                    String[] words = oneSpaceContent.split(" ");
                    // If there are fewer words than details, the extra objects are still added,
                    // but without char or rawChar.
                    if (words.length > j) {
                        try {
                            object.put("char", words[j]);
                            object.put("rawChar", words[j]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    jsonArray.put(object);
                    break;
                case TYPE_CHINESE_SENT:
                case TYPE_CHINESE_WORD:
                    String textCh = temp.getChChar();
                    if (!TextUtils.isEmpty(textCh)) {
                        String wordTempCh = TxtUtils.getWordWithPun(oneSpaceContent, textCh, j);
                        //补全语句中的符号
                        if (!TextUtils.equals(textCh, wordTempCh)
                        ) {
                            //如果单词不一样，把标点补充回原位置
                            int signBeforeIndex = wordTempCh.indexOf(textCh);
                            if (signBeforeIndex == 0) {//标点在字符之后
                                isMarkBefore = true;
                                // When the unit starts the punctuated word, the rest of the word
                                // is trailing punctuation. For example textCh "好" and wordTempCh
                                // "好，" give "，", which is added after the unit as its own entry
                                // with score 80.
                                String markStr = wordTempCh.substring(textCh.length(), wordTempCh.length());
                                try {
                                    markObj = new JSONObject();
                                    markObj.put("chn_char", markStr);
                                    markObj.put("score", 80);
                                    isAddMarkObj = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                //标点在字符之前
                                isMarkBefore = false;
                                // Otherwise the text before the unit is leading punctuation, for
                                // example "“" from "“你", and it is placed before the unit.
                                String markStr = wordTempCh.substring(0, signBeforeIndex);
                                try {
                                    markObj = new JSONObject();
                                    markObj.put("chn_char", markStr);
                                    markObj.put("score", 80);
                                    isAddMarkObj = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (isAddMarkObj) {
                        if (isMarkBefore) {
                            jsonArray.put(object);
                            jsonArray.put(markObj);
                        } else {
                            jsonArray.put(markObj);
                            jsonArray.put(object);
                        }

                    } else {
                        jsonArray.put(object);
                    }
                    break;

            }
        }

        return jsonArray.toString();
    }

    /**
     * Walks the details in order and finds each unit's text in evaluationText from a moving
     * cursor. It prefers chChar over enChar. The gaps before the first unit, between units and
     * after the last unit become extra entries with score 80, under "char" for English units and
     * "chn_char" for Chinese ones. A gap that is exactly one space is skipped. For "Hi, Tom." with
     * units Hi and Tom the result is Hi, ", ", Tom, ".". The method returns "" rather than "[]"
     * when nothing was added, and a JSONException keeps whatever was built before it.
     */
    public String getDetailsJsonArrayWithMarks() {
        String tempContent = "" + evaluationText;
        JSONArray jsonArray = new JSONArray();
        try {
            int lastSignEndIndex = 0;
            String lastChar = "";
            // A null details list ends the loop at once, so the method returns "".
            for (int j = 0; details != null && j < details.size(); j++) {
                XSSingDetail temp = details.get(j);
                JSONObject object = new JSONObject();

                String eChar = "";
                object.put("char", temp.getEnChar());

                if (temp.getDpType() != -1) {
                    object.put("dp_type", temp.getDpType());
                }

                if (!TextUtils.isEmpty(temp.getPhoneJsonArray())) {                //音素信息
                    object.put("phone", new JSONArray(temp.getPhoneJsonArray()));
                }
                if (!TextUtils.isEmpty(temp.getStressJsonArray())) {               //重音信息
                    object.put("stress", new JSONArray(temp.getStressJsonArray()));
                }

                //其它
                object.put("chn_char", temp.getChChar());
                object.put("score", temp.getScore());
                //如果前面有空格或tab键或者标点符号

                boolean isEnglish = true;
                if (!TextUtils.isEmpty(temp.getChChar())) {
                    eChar = temp.getChChar();
                    isEnglish = false;
                } else if (!TextUtils.isEmpty(temp.getEnChar())) {
                    eChar = temp.getEnChar();
                    isEnglish = true;
                }

                //补充标点符号
                if (!TextUtils.isEmpty(lastChar)) {
                    int signEndIndex = tempContent.indexOf(eChar, lastSignEndIndex);
                    if (lastSignEndIndex < signEndIndex) {//如果下次出现单词位置在前标点的位置开始结束之后，说明包括了标点，那么需要补充上一个标点
                        String markChar = tempContent.substring(lastSignEndIndex, signEndIndex);

                        if (!TextUtils.isEmpty(markChar) && !" ".equals(markChar)) {
                            JSONObject markObject = new JSONObject();
                            if (isEnglish) {
                                markObject.put("char", markChar);
                            } else {
                                markObject.put("chn_char", markChar);
                            }
                            markObject.put("score", 80);

                            jsonArray.put(markObject);
                        }

                        lastSignEndIndex = lastSignEndIndex + markChar.length();//标记下次新单词将开始位置
                    }
                }
                if (j == 0) {
                    int signStartIndex = tempContent.indexOf(eChar, lastSignEndIndex);
                    if (signStartIndex > 0) {//如果第一个元素前面有标点，要把标点加上
                        String beforeMarkChar = tempContent.substring(0, signStartIndex);

                        if (!TextUtils.isEmpty(beforeMarkChar) && !" ".equals(beforeMarkChar)) {
                            JSONObject markObject = new JSONObject();
                            if (isEnglish) {
                                markObject.put("char", beforeMarkChar);
                            } else {
                                markObject.put("chn_char", beforeMarkChar);

                            }
                            markObject.put("score", 80);
                            jsonArray.put(markObject);
                        }

                        // After a leading mark, the cursor jumps to the first unit's start.
                        lastSignEndIndex = signStartIndex;//标记下次新单词将开始位置
                    }
                }

                jsonArray.put(object);

                if (j == details.size() - 1) {

                    int signStartIndex = tempContent.indexOf(eChar, lastSignEndIndex);
                    // Whatever follows the last unit up to the end of the text is emitted as one
                    // mark entry.
                    if (tempContent.length() > signStartIndex + eChar.length()) {//如果最后一个元素后面有标点，要把最后的标点加上
                        String afterMarkChar = tempContent.substring(signStartIndex + eChar.length(), tempContent.length());

                        if (!TextUtils.isEmpty(afterMarkChar) && !" ".equals(afterMarkChar)) {
                            JSONObject markObject = new JSONObject();
                            if (isEnglish) {
                                markObject.put("char", afterMarkChar);
                            } else {
                                markObject.put("chn_char", afterMarkChar);
                            }
                            markObject.put("score", 80);
                            jsonArray.put(markObject);
                        }
                    }

                }
                lastSignEndIndex = lastSignEndIndex + eChar.length();//标记下次新单词将开始位置
                lastChar = eChar;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray.length() > 0) {
            return jsonArray.toString();
        } else {
            return "";
        }


    }

    /**
     * Returns "" when fluency is null. The overall value comes from getOverallReal, not from the
     * overall that initResult may have set to 0, and speed is always 1.
     */
    public String getFluencyJsonObject() {
        try {
            if (null != fluency) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("overall", fluency.getOverallReal());
                jsonObject.put("pause", fluency.getPause());
                //语速
                jsonObject.put("speed", 1);
                return jsonObject.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取单词的配色
     */
    public SpannableStringBuilder getWordSpannableString() {
        // Colours each unit's text inside evaluationText by its score. Chinese states use the
        // formatted chChar, and the others use enChar. The search cursor moves past each match, so
        // a repeated word colours successive occurrences. A unit that is empty or not found is
        // skipped and leaves the cursor where it was.
        SpannableStringBuilder wordSpannableStringBuilder = new SpannableStringBuilder(evaluationText);
        detailsUpdate.clear();
        if (null == details || details.size() == 0) {
            return wordSpannableStringBuilder;
        }
        int startIndex = 0;
        int endIndex = 0;

        for (XSSingDetail singDetail : details) {
            String textChar = "";
            if (evalState == TYPE_CHINESE_SENT || evalState == TYPE_CHINESE_WORD) {
                textChar = CommonUtils.format(singDetail.getChChar());
            } else {
                textChar = singDetail.getEnChar();
            }

            if (TextUtils.isEmpty(textChar)) {
                continue;
            }
            int wordStart = evaluationText.indexOf(textChar, startIndex);
            endIndex = wordStart + textChar.length();

            if (wordStart < 0 || endIndex > evaluationText.length()) {
                continue;
            } else {
                String colorHex = getTextColorByScore(singDetail.getScore());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorHex));
                wordSpannableStringBuilder.setSpan(colorSpan, wordStart, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                startIndex = endIndex;
            }

        }
        return wordSpannableStringBuilder;
    }

    /**
     * Scores below 60 get red, and scores from 90 to 100 get green. All others, including scores
     * above 100, get a grey that depends on evalState: #535353 for TYPE_CHINESE_WORD and #65728f
     * for the rest, so 75 on an English sentence gives #65728f.
     */
    public String getTextColorByScore(int score) {
        if (score < 60) {
            return "#ff0000";
        } else if (score >= 90 && score <= 100) {
            return "#009944";
        } else {
            if (evalState == TYPE_CHINESE_WORD) {
                return "#535353";
            } else {
                return "#65728f";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.evaluationText);
        dest.writeString(this.chinese);
        dest.writeString(this.ptitle);
        dest.writeString(this.webVoicePath);
        dest.writeString(this.localWavVoicePath);
        dest.writeString(this.localMP3VoicePath);
        dest.writeInt(this.playUserVoiceState);
        dest.writeInt(this.playOriginalVoiceState);
        dest.writeString(this.speechEvaluationResult);
        dest.writeDouble(this.speechEvaluationScore);
        dest.writeInt(this.evalState);
        dest.writeInt(this.isNew);
        dest.writeTypedList(this.details);
        dest.writeParcelable(this.fluency, flags);
        dest.writeInt(this.integrity);
        dest.writeInt(this.accuracy);
        dest.writeInt(this.duration);
    }

    /**
     * Reads in the same order that writeToParcel writes; a field added to one side must be added
     * to the other at the same position.
     */
    protected SpeechValuationBean(Parcel in) {
        this.id = in.readString();
        this.pid = in.readString();
        this.evaluationText = in.readString();
        this.chinese = in.readString();
        this.ptitle = in.readString();
        this.webVoicePath = in.readString();
        this.localWavVoicePath = in.readString();
        this.localMP3VoicePath = in.readString();
        this.playUserVoiceState = in.readInt();
        this.playOriginalVoiceState = in.readInt();
        this.speechEvaluationResult = in.readString();
        this.speechEvaluationScore = in.readDouble();
        this.evalState = in.readInt();
        this.isNew = in.readInt();
        this.details = in.createTypedArrayList(XSSingDetail.CREATOR);
        this.fluency = in.readParcelable(XSSingFluency.class.getClassLoader());
        this.integrity = in.readInt();
        this.accuracy = in.readInt();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<SpeechValuationBean> CREATOR = new Parcelable.Creator<SpeechValuationBean>() {
        @Override
        public SpeechValuationBean createFromParcel(Parcel source) {
            return new SpeechValuationBean(source);
        }

        @Override
        public SpeechValuationBean[] newArray(int size) {
            return new SpeechValuationBean[size];
        }
    };
}
