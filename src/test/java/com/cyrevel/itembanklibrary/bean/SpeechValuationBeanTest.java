package com.cyrevel.itembanklibrary.bean;

import static org.junit.Assert.assertEquals;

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
        assertEquals(82, score(1, result(80, 90, 70)), 0.01);
        assertEquals("no accuracy takes the fluency away", 32, score(1, result(0, 80, 90)), 0.01);
        assertEquals("other kinds keep the engine's score", 61, score(2, result(80, 90, 70)), 0);
        assertEquals("a result without fluency keeps it too", 61, score(1, "{}"), 0);
    }
}
