/*
 * Holds one question as the server sends it, plus the state the student's answer leaves on it. The
 * init methods turn the JSON text fields into lists through parse and parseList, which fall back
 * to an empty value on blank or unreadable JSON. Order matters: initFillBlankList and
 * initFillBlankTypeList count blanks in contentList, so initTopicContentList must run first, and
 * initOptionList must not run after initFillBlankList, or it replaces the options that were
 * padded. toTopicResult then reads these lists for each item type to build the answer and, where a
 * correct answer is held, isRight.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyrevel.itembanklibrary.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One question of an exam. The server sends the raw fields (topic with a "$##$" marker for each
 * picture or blank, attachUrl, options, content, classes and correct as JSON text); the init
 * methods that PracticeUtils calls build the lists the pages work on, and the pages leave the
 * student's answer on those lists, which toTopicResult reads. Every list is a real field, so a
 * copy saved as JSON comes back whole.
 */
public class TopicBean implements Parcelable {
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
    /**
     * Shared by parse for every JSON field of every question.
     */
    private static final Gson GSON = new Gson();
    private int id;
    private String title = "";
    private String topic = "";
    /**
     * Comma-separated urls of the stem's attachments, split by initAttachList.
     */
    private String attachUrl = "";
    private String oneCatalogName = "";
    private String twoCatalogName = "";
    private String itemType = "";
    /**
     * Its format depends on the item type. It is JSON for fill-blank, classify and axis questions,
     * and comma-separated text that splitCorrect reads for the choice and oral math types.
     */
    private String correct = "";
    /**
     * A JSON array of options. It is parsed twice, into optionList and into
     * selectFillBlankoptionList, so the two lists hold separate objects and a student's answer on
     * one never shows in the other.
     */
    private String options = "";
    private String content = "";
    private String classes = "";
    /**
     * Sub-questions of a reading question, each judged by its own toTopicResult.
     */
    private ArrayList<TopicBean> sourceExerciseSubListVos = new ArrayList<>();

    private String selectionNumber = "";
    private int userDuration;
    private List<AttachBean> attachBeanList = new ArrayList<>();
    private ArrayList<AttachBean> zhuGuanAttachList = new ArrayList<>();
    private List<TopicContentBean> contentList = new ArrayList<>();
    private List<TopicOptionBean> optionList = new ArrayList<>();
    private ArrayList<TopicOptionBean> selectFillBlankoptionList = new ArrayList<>();
    private List<TopicClassBean> classList = new ArrayList<>();
    private List<String> fillBlankTypeList = new ArrayList<>();
    /**
     * May be null after a Parcel read; judgeBlanks then treats it as having no accepted answers.
     */
    private FillBlankCorrectBean fillBlankCorrectBean = new FillBlankCorrectBean();
    private List<MatchCorrectBean> matchCorrectBeanList = new ArrayList<>();
    /**
     * Each source is an optionId and each target is its place counted from 1, as the drag case
     * reads them.
     */
    private List<MatchCorrectBean> dragCorrectAnswerList = new ArrayList<>();
    private List<ClassifyCorrectBean> classifyCorrectList = new ArrayList<>();
    private AxisFBBean axisFBBean = new AxisFBBean();
    /**
     * Null until initSpeechValuationBean runs; the speech cases in toTopicResult check for that.
     */
    private SpeechValuationBean speechValuationBean;

    public TopicBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one must
     * be added at the same position in the other, or every later field is read wrong.
     */
    protected TopicBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.topic = in.readString();
        this.attachUrl = in.readString();
        this.oneCatalogName = in.readString();
        this.twoCatalogName = in.readString();
        this.itemType = in.readString();
        this.correct = in.readString();
        this.options = in.readString();
        this.content = in.readString();
        this.classes = in.readString();
        this.sourceExerciseSubListVos = in.createTypedArrayList(TopicBean.CREATOR);
        this.selectionNumber = in.readString();
        this.userDuration = in.readInt();
        this.attachBeanList = in.createTypedArrayList(AttachBean.CREATOR);
        this.zhuGuanAttachList = in.createTypedArrayList(AttachBean.CREATOR);
        this.contentList = in.createTypedArrayList(TopicContentBean.CREATOR);
        this.optionList = in.createTypedArrayList(TopicOptionBean.CREATOR);
        this.selectFillBlankoptionList = in.createTypedArrayList(TopicOptionBean.CREATOR);
        this.classList = in.createTypedArrayList(TopicClassBean.CREATOR);
        this.fillBlankTypeList = in.createStringArrayList();
        this.fillBlankCorrectBean = in.readParcelable(FillBlankCorrectBean.class.getClassLoader());
        this.matchCorrectBeanList = in.createTypedArrayList(MatchCorrectBean.CREATOR);
        this.dragCorrectAnswerList = in.createTypedArrayList(MatchCorrectBean.CREATOR);
        this.classifyCorrectList = in.createTypedArrayList(ClassifyCorrectBean.CREATOR);
        this.axisFBBean = in.readParcelable(AxisFBBean.class.getClassLoader());
        this.speechValuationBean = in.readParcelable(SpeechValuationBean.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic == null ? "" : topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getOneCatalogName() {
        return oneCatalogName;
    }

    public String getTwoCatalogName() {
        return twoCatalogName == null ? "" : twoCatalogName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getCorrect() {
        return correct;
    }

    public int getUserDuration() {
        return userDuration;
    }

    public void setUserDuration(int userDuration) {
        this.userDuration = userDuration;
    }

    public void setSelectionNumber(String selectionNumber) {
        this.selectionNumber = selectionNumber;
    }

    public List<AttachBean> getAttachBeanList() {
        return attachBeanList;
    }

    public ArrayList<AttachBean> getZhuGuanAttachList() {
        return zhuGuanAttachList;
    }

    public List<TopicContentBean> getContentList() {
        return contentList;
    }

    public List<TopicOptionBean> getOptionList() {
        return optionList;
    }

    public ArrayList<TopicOptionBean> getSelectFillBlankoptionList() {
        return selectFillBlankoptionList;
    }

    public List<TopicClassBean> getClassList() {
        return classList;
    }

    public FillBlankCorrectBean getFillBlankCorrectBean() {
        return fillBlankCorrectBean;
    }

    public List<MatchCorrectBean> getMatchCorrectBeanList() {
        return matchCorrectBeanList;
    }

    public List<MatchCorrectBean> getDragCorrectAnswerList() {
        return dragCorrectAnswerList;
    }

    public ArrayList<TopicBean> getSourceExerciseSubListVos() {
        return sourceExerciseSubListVos;
    }

    public SpeechValuationBean getSpeechValuationBean() {
        return speechValuationBean;
    }

    /**
     * The attachments of the stem: attachUrl holds their urls separated by commas.
     */
    public void initAttachList() {
        // The list is rebuilt from scratch, so calling this again does not duplicate attachments.
        attachBeanList = new ArrayList<>();
        // Splitting "x, ,y" gives "x", " " and "y". The blank middle piece is skipped, and the
        // others are trimmed before use.
        for (String url : CommonUtils.nullToString(attachUrl).split(",")) {
            if (!url.trim().isEmpty()) {
                String type = CommonUtils.getAttachFileType(url.trim());
                // A type reported as "sound" is stored as "audio"; any other type is kept as it
                // is.
                AttachBean attachBean = new AttachBean("sound".equals(type) ? "audio" : type, "");
                attachBean.setUrl(url.trim());
                attachBeanList.add(attachBean);
            }
        }
    }

    public void initTopicContentList() {
        // Empty or unreadable content gives an empty list, never null.
        contentList = parseList(content, TopicContentBean.class);
    }

    public void initOptionList() {
        optionList = parseList(options, TopicOptionBean.class);
    }

    /**
     * The accepted answers of each blank come in correct; each blank gets an option that holds
     * what the student types into it.
     */
    public void initFillBlankList() {
        // A blank or unreadable correct gives a fresh empty bean rather than null.
        fillBlankCorrectBean = parse(correct, FillBlankCorrectBean.class, new FillBlankCorrectBean());
        int blankCount = getBlankCount();
        // Pads optionList to one option per blank and never removes extras. For example, 3 blanks
        // and 1 parsed option end with 3 options.
        while (optionList.size() < blankCount) {
            optionList.add(new TopicOptionBean());
        }
    }

    /**
     * The keyboard type of each blank, in the order of the blanks.
     */
    public void initFillBlankTypeList() {
        // Index i here is blank i, the same index judgeBlanks uses for the student's text.
        fillBlankTypeList = new ArrayList<>();
        for (TopicContentBean contentBean : contentList) {
            if ("blank".equals(contentBean.getType())) {
                fillBlankTypeList.add(contentBean.getKeyboradType());
            }
        }
    }

    public void initSelectFillBlankOptionList() {
        // Copied into an ArrayList because the field is declared as ArrayList, while parseList
        // returns only a List.
        selectFillBlankoptionList = new ArrayList<>(parseList(options, TopicOptionBean.class));
    }

    public void initClassList() {
        classList = parseList(classes, TopicClassBean.class);
    }

    /**
     * correct holds, for each category numbered from 1 (answerNo), the options that belong in it.
     */
    public void initClassCorrectList() {
        classifyCorrectList = parseList(correct, ClassifyCorrectBean.class);
    }

    /**
     * An option with a picture is sorted as a picture, the others as text.
     */
    public void initDragTypeList() {
        for (TopicOptionBean optionBean : optionList) {
            // Replaces any optionType that came from the JSON. A null or "" url counts as no
            // picture.
            optionBean.setOptionType(TextUtils.isEmpty(optionBean.getOptionUrl()) ? "text" : "image");
        }
    }

    public void initAisFBBean() {
        axisFBBean = parse(correct, AxisFBBean.class, new AxisFBBean());
    }

    /**
     * Each prompt starts with one empty typed value.
     */
    public void initOralMathsBlank() {
        for (TopicOptionBean optionBean : optionList) {
            // A prompt that already has typed values keeps them, so calling this again does not
            // wipe answers.
            if (optionBean.getStudentMathsAnswer() == null || optionBean.getStudentMathsAnswer().length == 0) {
                optionBean.setStudentMathsAnswer(new String[]{""});
            }
        }
    }

    /**
     * The text to read is the topic; Chinese reading is judged as Chinese sentences, a word as an
     * English word and the others as English sentences.
     */
    public void initSpeechValuationBean() {
        // A new bean on each call, which drops any recording path and score held by the previous
        // one.
        speechValuationBean = new SpeechValuationBean();
        speechValuationBean.setEvaluationText(getTopic());
        if ("oralChinese".equals(itemType) || "oralReadSing".equals(itemType)) {
            speechValuationBean.setEvalState(SpeechValuationBean.TYPE_CHINESE_SENT);
        } else if ("oralWord".equals(itemType)) {
            speechValuationBean.setEvalState(SpeechValuationBean.TYPE_ENGLISH_WORD);
        } else {
            speechValuationBean.setEvalState(SpeechValuationBean.TYPE_ENGLISH_SENT);
        }
    }

    /**
     * The student's answer to this question as it is sent, judged where the question holds its
     * correct answer; the answer stays empty until the question is fully answered. Null for an
     * item type that has no page.
     */
    public TopicResult toTopicResult() {
        // The early returns below hand back this result before setAnswer is called, which leaves
        // it unanswered.
        TopicResult result = new TopicResult(id, itemType, userDuration);
        // A null itemType is read as "" and falls to the default case, which returns null.
        switch (itemType == null ? "" : itemType) {
            case "singleChoice":
            case "multipleChoice":
                // Letters come from positions: option 0 is A and option 2 is C, so checking both
                // gives "A,C". The comparison uses sets against the trimmed split of correct, so a
                // correct of "C, A" also matches.
                List<String> letters = new ArrayList<>();
                for (int i = 0; i < optionList.size(); i++) {
                    if (optionList.get(i).isCheckState()) {
                        letters.add(String.valueOf((char) ('A' + i)));
                    }
                }
                if (!letters.isEmpty()) {
                    result.setAnswer(TextUtils.join(",", letters));
                    result.setIsRight(toSet(letters).equals(toSet(splitCorrect())) ? 1 : 0);
                }
                break;
            case "judgement":
                List<String> marks = new ArrayList<>();
                boolean judgementRight = true;
                // Any option whose mark is not "1" or "0" leaves the whole question unanswered. An
                // empty optionList sets no answer.
                for (TopicOptionBean optionBean : optionList) {
                    String mark = CommonUtils.nullToString(optionBean.getStudentAnswer());
                    if (!"1".equals(mark) && !"0".equals(mark)) {
                        return result;
                    }
                    marks.add(mark);
                    judgementRight &= mark.equals(optionBean.getIsCorrect());
                }
                if (!marks.isEmpty()) {
                    result.setAnswer(TextUtils.join(",", marks));
                    result.setIsRight(judgementRight ? 1 : 0);
                }
                break;
            case "fillBlank":
                // fillBlank reads the padded optionList, while selectFillBlank reads its own
                // separately parsed list.
                judgeBlanks(optionList, result);
                break;
            case "selectFillBlank":
                judgeBlanks(selectFillBlankoptionList, result);
                break;
            case "match":
                JSONArray pairs = new JSONArray();
                Set<String> studentPairs = new HashSet<>();
                // Only options at position "1" are sources, and each one must carry a linkId or
                // the question stays unanswered.
                for (TopicOptionBean optionBean : optionList) {
                    if ("1".equals(optionBean.getPosition())) {
                        if (optionBean.getLinkId().isEmpty()) {
                            return result;
                        }
                        pairs.put(pair(optionBean.getOptionId(), optionBean.getLinkId()));
                        // Pairs are compared as "source>target" strings in sets, so linking a>x
                        // then b>y matches correct pairs listed in either order.
                        studentPairs.add(optionBean.getOptionId() + ">" + optionBean.getLinkId());
                    }
                }
                Set<String> correctPairs = new HashSet<>();
                for (MatchCorrectBean correctBean : matchCorrectBeanList) {
                    correctPairs.add(correctBean.getSource() + ">" + correctBean.getTarget());
                }
                if (pairs.length() > 0) {
                    result.setAnswer(pairs.toString());
                    result.setIsRight(studentPairs.equals(correctPairs) ? 1 : 0);
                }
                break;
            case "drag":
                List<String> order = new ArrayList<>();
                for (TopicOptionBean optionBean : optionList) {
                    if (!TextUtils.isEmpty(optionBean.getOptionId())) {
                        order.add(optionBean.getOptionId());
                    }
                }
                // An empty correct list can never be right.
                boolean orderRight = !dragCorrectAnswerList.isEmpty();
                for (MatchCorrectBean correctBean : dragCorrectAnswerList) {
                    // target "2" checks order.get(1). A place past the end of the student's order
                    // makes the answer wrong.
                    int place = Integer.parseInt(correctBean.getTarget()) - 1;
                    orderRight &= place < order.size() && order.get(place).equals(correctBean.getSource());
                }
                if (!order.isEmpty()) {
                    result.setAnswer(TextUtils.join(",", order));
                    result.setIsRight(orderRight ? 1 : 0);
                }
                break;
            case "classify":
                Set<String> placed = new HashSet<>();
                JSONArray categories = new JSONArray();
                boolean classifyRight = true;
                // Category k is checked against the correct entries whose answerNo is k+1, so the
                // first category uses "1". Sets are compared, so the order inside a category does
                // not matter, but any extra or missing id does.
                for (int k = 0; k < classList.size(); k++) {
                    Set<String> ids = new HashSet<>();
                    JSONArray idArray = new JSONArray();
                    for (TopicOptionBean optionBean : classList.get(k).getOptionList()) {
                        ids.add(optionBean.getOptionId());
                        idArray.put(optionBean.getOptionId());
                    }
                    placed.addAll(ids);
                    classifyRight &= ids.equals(correctClass(String.valueOf(k + 1)));
                    try {
                        categories.put(new JSONObject().put("className", classList.get(k).getClassName()).put("optionIds", idArray));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The question counts as answered only once every option sits in some category.
                for (TopicOptionBean optionBean : optionList) {
                    if (!placed.contains(optionBean.getOptionId())) {
                        return result;
                    }
                }
                result.setAnswer(categories.toString());
                result.setIsRight(classifyRight ? 1 : 0);
                break;
            case "oralMath":
            case "oralAnswer":
            case "oralExpression":
                // Only the first typed value of each prompt is used, and one empty prompt leaves
                // the question unanswered.
                List<String> values = new ArrayList<>();
                for (TopicOptionBean optionBean : optionList) {
                    String[] typed = optionBean.getStudentMathsAnswer();
                    if (typed == null || typed.length == 0 || CommonUtils.nullToString(typed[0]).isEmpty()) {
                        return result;
                    }
                    values.add(CommonUtils.nullToString(typed[0]));
                }
                if (!values.isEmpty()) {
                    result.setAnswer(TextUtils.join(",", values));
                    // Compared in order with the trimmed split of correct: a correct of "3, 5"
                    // needs "3" then "5". The student's values are not trimmed.
                    result.setIsRight(values.equals(splitCorrect()) ? 1 : 0);
                }
                break;
            case "oralChinese":
            case "oralReadSing":
            case "oralSentence":
            case "oralSection":
            case "oralWord":
                // Needs a recording path and a score of 0 or more. The answer is the rounded
                // score, so 86.5 gives "87". No isRight is set for these types.
                if (speechValuationBean != null && !TextUtils.isEmpty(speechValuationBean.getLocalWavVoicePath())
                        && speechValuationBean.getSpeechEvaluationScore() >= 0) {
                    result.setAnswer(String.valueOf(Math.round(speechValuationBean.getSpeechEvaluationScore())));
                }
                break;
            case "reading":
                JSONArray subAnswers = new JSONArray();
                boolean readingRight = true;
                // Each sub-question is judged recursively. One that is unanswered, or whose type
                // returns null, leaves the reading unanswered. The reading is right only if every
                // sub-question is right.
                for (TopicBean subTopicBean : sourceExerciseSubListVos) {
                    TopicResult subResult = subTopicBean.toTopicResult();
                    if (subResult == null || TextUtils.isEmpty(subResult.getAnswer())) {
                        return result;
                    }
                    subAnswers.put(subResult.getAnswer());
                    readingRight &= subResult.getIsRight() == 1;
                }
                if (subAnswers.length() > 0) {
                    result.setAnswer(subAnswers.toString());
                    result.setIsRight(readingRight ? 1 : 0);
                }
                break;
            case "subject":
                JSONArray attachments = new JSONArray();
                // Attachments without a url are skipped. The answer is a JSON array of type and
                // url objects, with no isRight.
                for (AttachBean attachBean : zhuGuanAttachList) {
                    if (!TextUtils.isEmpty(attachBean.getUrl())) {
                        try {
                            attachments.put(new JSONObject().put("type", attachBean.getFileType()).put("url", attachBean.getUrl()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (attachments.length() > 0) {
                    result.setAnswer(attachments.toString());
                }
                break;
            default:
                return null;
        }
        return result;
    }

    /**
     * Blank i holds its text in holders.get(i). An answer is right when it is one of the blank's
     * accepted answers; the blanks whose order does not matter share theirs, each used once.
     */
    private void judgeBlanks(List<TopicOptionBean> holders, TopicResult result) {
        // Answers with no fill-blank correct bean are judged against an empty list, so every blank
        // is wrong but still recorded.
        int blankCount = getBlankCount();
        List<SingleFBCorrectBean> corrects = fillBlankCorrectBean == null ? new ArrayList<SingleFBCorrectBean>() : fillBlankCorrectBean.getData();
        List<List<String>> unsortGroups = new ArrayList<>();
        for (SingleFBCorrectBean correctBean : corrects) {
            if (correctBean.isUnsort()) {
                // Groups of unsorted blanks are gathered up front, and each group can be consumed
                // by just one answer.
                unsortGroups.add(Arrays.asList(correctBean.getAnswerContent()));
            }
        }
        JSONArray answers = new JSONArray();
        boolean allRight = true;
        for (int i = 0; i < blankCount; i++) {
            // A blank with no holder option counts as empty.
            String answer = i < holders.size() ? CommonUtils.nullToString(holders.get(i).getStudentAnswer()) : "";
            // The first empty blank clears the per-blank results added so far and returns, leaving
            // the whole question unanswered.
            if (answer.isEmpty()) {
                result.getFillBlankResultList().clear();
                return;
            }
            // Correct entries are matched to blanks by index, so a blank beyond the correct list
            // is wrong.
            SingleFBCorrectBean correctBean = i < corrects.size() ? corrects.get(i) : null;
            // An unsorted blank may match any remaining unsorted group. With groups ["cat"] and
            // ["dog"], the answers "dog","cat" are both right, while "cat","cat" fails the second
            // because the cat group is used up.
            boolean right = correctBean != null && (correctBean.isUnsort() ? useUpGroup(unsortGroups, answer)
                    : Arrays.asList(correctBean.getAnswerContent()).contains(answer));
            TopicFillBlankResult blankResult = new TopicFillBlankResult();
            // Falls back to the blank's index when there is no correct entry for it.
            blankResult.setInputId(String.valueOf(correctBean == null ? i : correctBean.getAnswerId()));
            blankResult.setIsRight(right ? 1 : 0);
            blankResult.setAnswer(answer);
            result.getFillBlankResultList().add(blankResult);
            answers.put(answer);
            allRight &= right;
        }
        // With no blanks in contentList, the question gets no answer.
        if (blankCount > 0) {
            result.setAnswer(answers.toString());
            result.setIsRight(allRight ? 1 : 0);
        }
    }

    /**
     * Removes the first group of accepted answers that holds the answer, so no other blank matches it again.
     */
    private static boolean useUpGroup(List<List<String>> groups, String answer) {
        for (List<String> group : groups) {
            if (group.contains(answer)) {
                // remove(Object) drops the first list equal to this group, and a matching group is
                // always present, so this returns true.
                return groups.remove(group);
            }
        }
        return false;
    }

    private int getBlankCount() {
        int blankCount = 0;
        for (TopicContentBean contentBean : contentList) {
            if ("blank".equals(contentBean.getType())) {
                blankCount++;
            }
        }
        return blankCount;
    }

    /**
     * The union of option ids from every entry with this answerNo, or an empty set when none
     * match.
     */
    private Set<String> correctClass(String answerNo) {
        Set<String> ids = new HashSet<>();
        for (ClassifyCorrectBean correctBean : classifyCorrectList) {
            if (answerNo.equals(correctBean.getAnswerNo())) {
                for (SingleClassifyCorrectBean single : correctBean.getAnswerContent()) {
                    ids.add(single.getOptionId());
                }
            }
        }
        return ids;
    }

    /**
     * "A, C" gives ["A", "C"], while null or "" gives a single "" element.
     */
    private List<String> splitCorrect() {
        List<String> parts = new ArrayList<>();
        for (String part : CommonUtils.nullToString(correct).split(",")) {
            parts.add(part.trim());
        }
        return parts;
    }

    private static Set<String> toSet(List<String> list) {
        return new HashSet<>(list);
    }

    private static JSONObject pair(String source, String target) {
        JSONObject object = new JSONObject();
        try {
            object.put("source", source).put("target", target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private static <T> List<T> parseList(String json, Class<T> clazz) {
        // Builds the List<clazz> type at runtime, since a generic T cannot be named in a type
        // literal.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        List<T> list = parse(json, type, null);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Blank json, a JSON null and any Gson RuntimeException, such as a syntax error, all return
     * fallback.
     */
    private static <T> T parse(String json, Type type, T fallback) {
        if (TextUtils.isEmpty(json)) {
            return fallback;
        }
        try {
            T value = GSON.fromJson(json, type);
            return value == null ? fallback : value;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.topic);
        dest.writeString(this.attachUrl);
        dest.writeString(this.oneCatalogName);
        dest.writeString(this.twoCatalogName);
        dest.writeString(this.itemType);
        dest.writeString(this.correct);
        dest.writeString(this.options);
        dest.writeString(this.content);
        dest.writeString(this.classes);
        dest.writeTypedList(this.sourceExerciseSubListVos);
        dest.writeString(this.selectionNumber);
        dest.writeInt(this.userDuration);
        dest.writeTypedList(this.attachBeanList);
        dest.writeTypedList(this.zhuGuanAttachList);
        dest.writeTypedList(this.contentList);
        dest.writeTypedList(this.optionList);
        dest.writeTypedList(this.selectFillBlankoptionList);
        dest.writeTypedList(this.classList);
        dest.writeStringList(this.fillBlankTypeList);
        dest.writeParcelable(this.fillBlankCorrectBean, flags);
        dest.writeTypedList(this.matchCorrectBeanList);
        dest.writeTypedList(this.dragCorrectAnswerList);
        dest.writeTypedList(this.classifyCorrectList);
        dest.writeParcelable(this.axisFBBean, flags);
        dest.writeParcelable(this.speechValuationBean, flags);
    }
}
