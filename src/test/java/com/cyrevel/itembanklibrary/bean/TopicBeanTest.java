/*
 * Tests how TopicBean turns a student's work on each question kind into an answer string and a
 * right or wrong mark through toTopicResult. preparedTopics reads topics.json from the test
 * resources and runs it through PracticeUtils.initDataBaseTopicBeanList. setUp calls it before
 * every test, so changes made by one test do not reach the next. Tests look questions up by id,
 * set answers on the beans the preparation builds and read the result back; the last test checks
 * that parcel and Gson copies give the same results.
 */
package com.cyrevel.itembanklibrary.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.text.SpannableStringBuilder;

import com.cyrevel.itembanklibrary.utils.PracticeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicBeanTest {
    private List<TopicBean> topics;

    /**
     * The server's list, read with Gson and prepared as the exam screen prepares it.
     */
    public static List<TopicBean> preparedTopics() {
        // The leading slash reads topics.json from the classpath root; the TypeToken keeps the
        // list's element type for Gson.
        List<TopicBean> list = new Gson().fromJson(new InputStreamReader(
                        TopicBeanTest.class.getResourceAsStream("/topics.json"), StandardCharsets.UTF_8),
                new TypeToken<List<TopicBean>>() {
                }.getType());
        return PracticeUtils.initDataBaseTopicBeanList(list);
    }

    @Before
    public void setUp() {
        topics = preparedTopics();
    }

    /**
     * Linear search by id; an id not in topics.json fails the test.
     */
    private TopicBean topic(int id) {
        for (TopicBean topicBean : topics) {
            if (topicBean.getId() == id) {
                return topicBean;
            }
        }
        throw new AssertionError("no topic " + id);
    }

    private static String answer(TopicBean topicBean) {
        return topicBean.toTopicResult().getAnswer();
    }

    @Test
    public void preparationBuildsTheListsThePagesWorkOn() {
        assertEquals(2, topic(1).getOptionList().size());
        assertEquals("audio", topic(1).getAttachBeanList().get(1).getFileType());
        assertEquals("image", topic(1).getAttachBeanList().get(0).getFileType());
        assertEquals(2, topic(4).getOptionList().size());
        // The first blank of topic 4 is set up for the numeric keypad.
        assertEquals("number", topic(4).getContentList().get(0).getKeyboradType());
        assertEquals(2, topic(5).getSelectFillBlankoptionList().size());
        assertEquals(2, topic(6).getMatchCorrectBeanList().size());
        assertEquals("image", topic(7).getOptionList().get(1).getOptionType());
        assertEquals(3, topic(7).getDragCorrectAnswerList().size());
        assertEquals("even", topic(8).getClassList().get(1).getClassName());
        // Oral maths answers start as an empty string.
        assertEquals("", topic(9).getOptionList().get(0).getStudentMathsAnswer()[0]);
        assertEquals("", topic(16).getOptionList().get(0).getStudentMathsAnswer()[0]);
        assertEquals("1、true?", topic(10).getSourceExerciseSubListVos().get(0).getTopic());
        // Topic 15 gives no result at all.
        assertNull(topic(15).toTopicResult());
        // Preparing the prepared list again must not number the sub-question twice, so its text
        // stays "1、true?".
        PracticeUtils.initDataBaseTopicBeanList(topics);
        assertEquals("prepared again, one number", "1、true?", topic(10).getSourceExerciseSubListVos().get(0).getTopic());
    }

    @Test
    public void choiceIsJudgedByItsLetters() {
        // With nothing checked the answer is empty; checked options become their letters joined by
        // commas in option order, so A and C give "A,C".
        assertEquals("", answer(topic(1)));
        topic(1).getOptionList().get(0).setCheckState(true);
        assertEquals("A", answer(topic(1)));
        assertEquals(0, topic(1).toTopicResult().getIsRight());

        topic(2).getOptionList().get(0).setCheckState(true);
        topic(2).getOptionList().get(2).setCheckState(true);
        assertEquals("A,C", answer(topic(2)));
        assertEquals(1, topic(2).toTopicResult().getIsRight());
    }

    @Test
    public void judgementNeedsEveryStatement() {
        topic(3).getOptionList().get(0).setStudentAnswer("1");
        // The answer stays empty until every statement has one; then "1" and "0" join as "1,0".
        assertEquals("", answer(topic(3)));
        topic(3).getOptionList().get(1).setStudentAnswer("0");
        assertEquals("1,0", answer(topic(3)));
        assertEquals(1, topic(3).toTopicResult().getIsRight());
    }

    @Test
    public void blanksAcceptUnsortedAnswersOnce() {
        TopicBean fill = topic(4);
        fill.getOptionList().get(0).setStudentAnswer("2");
        // Empty until every blank is filled; then a JSON array in blank order, and each blank's
        // result carries its input id, "2" for the second.
        assertEquals("", answer(fill));
        fill.getOptionList().get(1).setStudentAnswer("1");
        TopicResult result = fill.toTopicResult();
        assertEquals("[\"2\",\"1\"]", result.getAnswer());
        // Right even though the values sit in the other order from the expected ones.
        assertEquals(1, result.getIsRight());
        assertEquals("2", result.getFillBlankResultList().get(1).getInputId());

        fill.getOptionList().get(1).setStudentAnswer("2");
        // The same value twice matches only one expected value, so the question is wrong.
        assertEquals(0, fill.toTopicResult().getIsRight());
        fill.getOptionList().get(0).setStudentAnswer("02");
        fill.getOptionList().get(1).setStudentAnswer("2");
        assertEquals("two forms of one blank fill one blank", 0, fill.toTopicResult().getIsRight());
        fill.getOptionList().get(1).setStudentAnswer("01");
        // "02" and "01" are right, so leading zeros are accepted as long as each value is used
        // once.
        assertEquals(1, fill.toTopicResult().getIsRight());

        TopicBean select = topic(5);
        select.getSelectFillBlankoptionList().get(0).setStudentAnswer("dog");
        select.getSelectFillBlankoptionList().get(1).setStudentAnswer("dog");
        // Each drag-filled blank is also judged on its own: "dog" twice makes the question wrong
        // while the second blank is still right.
        assertEquals(0, select.toTopicResult().getIsRight());
        assertEquals(1, select.toTopicResult().getFillBlankResultList().get(1).getIsRight());
    }

    @Test
    public void matchNeedsEveryLeftItemLinked() {
        TopicBean match = topic(6);
        match.getOptionList().get(0).setLinkId("r1");
        // Empty until every left item has a linkId; r1 then r2 is right, and the swap is wrong.
        assertEquals("", answer(match));
        match.getOptionList().get(1).setLinkId("r2");
        assertEquals(1, match.toTopicResult().getIsRight());
        match.getOptionList().get(0).setLinkId("r2");
        match.getOptionList().get(1).setLinkId("r1");
        assertEquals(0, match.toTopicResult().getIsRight());
    }

    @Test
    public void sortIsJudgedByPlaceLeavingOutThePlaceholder() {
        TopicBean drag = topic(7);
        // A bare TopicOptionBean at the front is the placeholder; it is left out, so the answer
        // reads c,a,b.
        drag.getOptionList().add(0, new TopicOptionBean());
        assertEquals("c,a,b", answer(drag));
        assertEquals(0, drag.toTopicResult().getIsRight());
        // Moves c from index 1 to the end: [placeholder, c, a, b] becomes [placeholder, a, b, c],
        // which answers a,b,c and is right.
        drag.getOptionList().add(3, drag.getOptionList().remove(1));
        assertEquals("a,b,c", answer(drag));
        assertEquals(1, drag.toTopicResult().getIsRight());
    }

    @Test
    public void classifyNeedsEveryOptionPlaced() {
        TopicBean classify = topic(8);
        List<TopicOptionBean> pool = classify.getOptionList();
        classify.getClassList().get(0).getOptionList().add(pool.get(0));
        classify.getClassList().get(1).getOptionList().add(pool.get(1));
        // Options are placed by adding the pool's beans to a class's list; the answer stays empty
        // until all three are placed.
        assertEquals("", answer(classify));
        classify.getClassList().get(1).getOptionList().add(pool.get(2));
        assertEquals(0, classify.toTopicResult().getIsRight());
        classify.getClassList().get(0).getOptionList().add(classify.getClassList().get(1).getOptionList().remove(1));
        // Moving pool item 2 from the second class to the first makes it right, so items 0 and 2
        // belong together in the first class, named odd in the JSON answer.
        assertEquals(1, classify.toTopicResult().getIsRight());
        assertTrue(answer(classify).contains("\"className\":\"odd\""));
    }

    @Test
    public void oralMathReadingSpeechAndSubjectAnswers() {
        TopicBean oralMath = topic(9);
        oralMath.getOptionList().get(0).setStudentMathsAnswer(new String[]{"5"});
        // Empty until every prompt has a value; then the values join as "5,6".
        assertEquals("", answer(oralMath));
        oralMath.getOptionList().get(1).setStudentMathsAnswer(new String[]{"6"});
        assertEquals("5,6", answer(oralMath));
        assertEquals(1, oralMath.toTopicResult().getIsRight());

        TopicBean reading = topic(10);
        reading.getSourceExerciseSubListVos().get(0).getOptionList().get(0).setStudentAnswer("1");
        // A reading answer is empty until every sub-question is answered, then a JSON array of the
        // sub answers.
        assertEquals("", answer(reading));
        reading.getSourceExerciseSubListVos().get(1).getOptionList().get(0).setCheckState(true);
        assertEquals("[\"1\",\"A\"]", answer(reading));
        assertEquals(1, reading.toTopicResult().getIsRight());

        TopicBean oral = topic(13);
        oral.initSpeechValuationBean();
        assertEquals(SpeechValuationBean.TYPE_ENGLISH_WORD, oral.getSpeechValuationBean().getEvalState());
        // With no recording the answer is empty; once a wav path is set, the score 87.4 is given
        // as "87".
        assertEquals("", answer(oral));
        oral.getSpeechValuationBean().setLocalWavVoicePath("/tmp/take.wav");
        oral.getSpeechValuationBean().setSpeechEvaluationScore(87.4);
        assertEquals("87", answer(oral));

        TopicBean subject = topic(14);
        subject.getZhuGuanAttachList().add(new AttachBean("image", "/tmp/a.jpg"));
        // An attachment with only a local path gives no answer; once it has a URL the answer is a
        // JSON list of type and url, with the slashes escaped.
        assertEquals("", answer(subject));
        subject.getZhuGuanAttachList().get(0).setUrl("http://127.0.0.1/a.jpg");
        assertEquals("[{\"type\":\"image\",\"url\":\"http:\\/\\/127.0.0.1\\/a.jpg\"}]", answer(subject));
    }

    @Test
    public void answersSurviveParcelAndGsonCopies() {
        topic(6).getOptionList().get(0).setLinkId("r1");
        topic(6).getOptionList().get(1).setLinkId("r2");
        topic(4).getOptionList().get(0).setStudentAnswer("1");
        topic(4).getOptionList().get(1).setStudentAnswer("2");
        topic(10).getSourceExerciseSubListVos().get(1).getOptionList().get(0).setCheckState(true);

        // The rate bean and the topics go into one parcel and are read back in the same order
        // after rewinding to position 0; another read order would take the wrong bytes.
        Parcel parcel = Parcel.obtain();
        new TopicCorrectRateBean(new SpannableStringBuilder("答对 3 题"), 2).writeToParcel(parcel, 0);
        parcel.writeTypedList(topics);
        parcel.setDataPosition(0);
        TopicCorrectRateBean rate = TopicCorrectRateBean.CREATOR.createFromParcel(parcel);
        assertEquals("答对 3 题", rate.getText().toString());
        assertEquals(2, rate.getImage());
        List<TopicBean> parcelled = parcel.createTypedArrayList(TopicBean.CREATOR);
        parcel.recycle();
        Gson gson = new Gson();
        List<TopicBean> saved = gson.fromJson(gson.toJson(topics), new TypeToken<List<TopicBean>>() {
        }.getType());

        // Each copy must match topic by topic: the same answer and isRight, or null where the
        // original result is null, as for topic 15.
        for (List<TopicBean> copy : List.of(parcelled, saved)) {
            assertEquals(topics.size(), copy.size());
            for (int i = 0; i < topics.size(); i++) {
                TopicResult original = topics.get(i).toTopicResult();
                TopicResult copied = copy.get(i).toTopicResult();
                if (original == null) {
                    assertNull(copied);
                } else {
                    assertEquals(original.getAnswer(), copied.getAnswer());
                    assertEquals(original.getIsRight(), copied.getIsRight());
                }
            }
        }
    }
}
