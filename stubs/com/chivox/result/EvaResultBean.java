package com.chivox.result;

/*
 * Stand-in for the speech-evaluation SDK's result, which no registry serves: the overall score.
 */
public class EvaResultBean {

    public static class ResultBean {
        private final int overall;

        public ResultBean(int overall) {
            this.overall = overall;
        }

        public int getOverall() {
            return overall;
        }
    }
}
