package com.chivox.manager;

/*
 * Stand-in for the speech-evaluation SDK's engine interface, which no registry serves.
 */

import android.content.Context;

import com.chivox.listener.OnEvaListener;

public interface Chivox {
    void initEngine(Context context);

    void setEvaListener(OnEvaListener listener);

    /**
     * Records to filePath (WAV) and, when stopped, evaluates the reading of text.
     */
    void start(String filePath, String text, String userId, int evalType);

    void stop();

    void release();
}
