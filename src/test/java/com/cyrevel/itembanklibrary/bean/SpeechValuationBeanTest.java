/*
 * Tests SpeechValuationBean's scoring and detail building. score() presets 61 as the score and
 * reads it back after the result is set. For evalState 1, a result with accuracy, integrity and
 * fluency replaces 61, while evalState 2 or a result without fluency leaves it. The second test
 * checks that punctuation in the evaluation text is put back beside the scored units.
 */
package com.cyrevel.itembanklibrary.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechValuationBeanTest {

    private static double score(int evalState, String result) {
        SpeechValuationBean bean = new SpeechValuationBean();
        bean.setEvalState(evalState);
        bean.setSpeechEvaluationScore(61);
        bean.setSpeechEvaluationResult(result);
        return bean.getSpeechEvaluationScore();
    }

    private static String result(int accuracy, int integrity, int fluency) {
        return "{\"accuracy\":" + accuracy + ",\"integrity\":" + integrity + ",\"fluency\":{\"overall\":" + fluency + ",\"pause\":0},\"details\":[]}";
    }

    @Test
    public void sentencesAreScoredFromAccuracyIntegrityAndFluency() {
        assertEquals(100, score(1, result(100, 95, 100)), 0);
        assertEquals(100, score(1, result(100, 100, 85)), 0);
        // Worked values: 80, 90 and 70 score 82, while 0 accuracy with 80 integrity scores 32, so
        // fluency 90 then adds nothing.
        assertEquals(82, score(1, result(80, 90, 70)), 0.01);
        assertEquals("no accuracy takes the fluency away", 32, score(1, result(0, 80, 90)), 0.01);
        assertEquals("other kinds keep the engine's score", 61, score(2, result(80, 90, 70)), 0);
        assertEquals("a result without fluency keeps it too", 61, score(1, "{}"), 0);
    }

    @Test
    public void detailsKeepTheMarksBesideTheirUnits() throws Exception {
        SpeechValuationBean bean = new SpeechValuationBean();
        bean.setEvalState(SpeechValuationBean.TYPE_CHINESE_WORD);
        bean.setEvaluationText("你好！");
        bean.setSpeechEvaluationResult("{\"details\":[{\"chn_char\":\"你好\",\"score\":90}]}");
        bean.initResult();
        // The one detail "你好" is followed by an entry holding "！", the mark that comes after those
        // two characters in the text.
        JSONArray units = new JSONArray(bean.getDetailsJsonArray());
        assertEquals("你好", units.getJSONObject(0).getString("chn_char"));
        assertEquals("the mark after a unit of two characters", "！", units.getJSONObject(1).getString("chn_char"));

        bean.setSpeechEvaluationResult("{}");
        bean.initResult();
        // With no details in the result, the marked form is the empty string.
        assertEquals("a result without details has none", "", bean.getDetailsJsonArrayWithMarks());
    }
}
