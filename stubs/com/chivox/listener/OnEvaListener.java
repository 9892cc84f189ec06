package com.chivox.listener;

/*
 * Stand-in for the speech-evaluation SDK's callback, which no registry serves.
 */

import com.chivox.result.EvaResultBean;

public interface OnEvaListener {
    void onError(String errMsg);

    void onEvaResult(String result, EvaResultBean.ResultBean resultBean, String filePath);

    void onStart();

    void onStop();
}
