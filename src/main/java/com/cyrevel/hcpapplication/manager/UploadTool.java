/*
 * Uploads a list of media items with at most a set number running at once, counting successes and
 * failures and reporting each step to a listener and as a broadcast keyed by the item's local
 * path. startUpload resets the counters, settles items that already have a URL or lack a readable
 * local file, and queues the rest as UploadTask objects. startOrNext then starts queued tasks up
 * to maxNum. Each task's completion updates the shared counters, frees a slot and calls
 * startOrNext again, so the queue drains on its own. onDestroy silences later listener calls and
 * detaches all tasks.
 */
package com.cyrevel.hcpapplication.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadTool {
    private List<UploadTask> uploadTasks;
    private OnUploadListener onUploadListener;
    /**
     * Upper bound on tasks running at once; currentProgressNum counts the ones running now.
     */
    private int maxNum = 3;
    private int currentProgressNum;
    private int successNum;
    private int errorNum;
    private int totalNum;
    private Context context;
    /**
     * Set by onDestroy and never cleared here, so once set it keeps silencing the gated listener
     * calls, even for a later startUpload.
     */
    private boolean callCancel;
    /**
     * Per-item states, stored on MediaResBean and sent in the broadcast under STR_STATE_TAG.
     */
    public static final int STATE_NO = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_SUCCESS = 4;

    public static final String STR_STATE_PROGRESS = "progress";
    public static final String STR_STATE_TAG = "state";

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Wraps the given listener so every event is also broadcast. The wrapper is installed even
     * when the argument is null, so broadcasts still go out; before this is called, neither
     * listener calls nor broadcasts happen.
     */
    public void setOnUploadListener(final OnUploadListener onUploadListener) {
        this.onUploadListener = new OnUploadListener() {
            @Override
            public void onUploadStart(MediaResBean mediaResBean, int totalNum, int successNum, int errorNum) {
                if (onUploadListener != null) {
                    onUploadListener.onUploadStart(mediaResBean, totalNum, successNum, errorNum);
                }
                sendIntent(mediaResBean, STATE_WAITING);
            }

            @Override
            public void onUpload(MediaResBean mediaResBean, boolean success, int totalNum, int successNum, int errorNum) {
                if (onUploadListener != null) {
                    onUploadListener.onUpload(mediaResBean, success, totalNum, successNum, errorNum);
                }
                sendIntent(mediaResBean, success ? STATE_SUCCESS : STATE_ERROR);
            }

            @Override
            public void onUploading(MediaResBean mediaResBean, long max, long progress, int count, int successNum, int errorNum) {
                if (onUploadListener != null) {
                    onUploadListener.onUploading(mediaResBean, max, progress, count, successNum, errorNum);
                }
                // Turns progress into a percentage: progress 42 of max 100 gives 42.
                sendIntent(mediaResBean, STATE_UPLOADING, (int) ((float) (100L * progress) / max));
            }
        };
    }

    private void sendIntent(MediaResBean mediaResBean, int state) {
        sendIntent(mediaResBean,state,0);
    }

    /**
     * The state is stored on the item even when no broadcast can be sent. The action is the item's
     * local path, so a receiver registers for one file; progress is attached only while uploading.
     */
    private void sendIntent(MediaResBean mediaResBean, int state, int progress) {
        if(mediaResBean!=null){
            mediaResBean.setState(state);
        }
        if (context == null || mediaResBean == null || TextUtils.isEmpty(mediaResBean.getLocalPath())) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(mediaResBean.getLocalPath());
        if (state == STATE_UPLOADING) {
            intent.putExtra(STR_STATE_PROGRESS, progress);
        }
        intent.putExtra(STR_STATE_TAG, state);
        context.sendBroadcast(intent);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Each call starts a new batch: counters and earlier tasks are dropped first, so results from
     * the old batch no longer reach this tool.
     */
    public void startUpload(List<MediaResBean> mediaResBeans) {
        if (mediaResBeans == null) {
            return;
        }
        // Items that failed before go back to STATE_NO so that startOrNext will pick them up
        // again.
        resetMediaResBean(mediaResBeans);
        if (uploadTasks == null) {
            uploadTasks = new ArrayList<>();
        }
        release();
        totalNum = mediaResBeans.size();
        for (int i = 0; i < mediaResBeans.size(); i++) {
            MediaResBean mediaResBean = mediaResBeans.get(i);
            // An item with a URL counts as done at once, and one with no local path or a missing
            // file counts as failed. For example, three items (one with a URL, one without a file,
            // one valid) give successNum 1, errorNum 1 and one queued task. Here onUploadStart is
            // not gated by callCancel, unlike onUpload.
            if (!TextUtils.isEmpty(mediaResBean.getUrl()) || TextUtils.isEmpty(mediaResBean.getLocalPath()) || !new File(mediaResBean.getLocalPath()).exists()) {
                if (onUploadListener != null) {
                    onUploadListener.onUploadStart(mediaResBean, totalNum, successNum, errorNum);
                }
                if (!TextUtils.isEmpty(mediaResBean.getUrl())) {
                    mediaResBean.setState(STATE_SUCCESS);
                    successNum++;
                    if (onUploadListener != null && !callCancel) {
                        onUploadListener.onUpload(mediaResBean, true, totalNum, successNum, errorNum);
                    }
                } else {
                    mediaResBean.setState(STATE_ERROR);
                    errorNum++;
                    if (onUploadListener != null && !callCancel) {
                        onUploadListener.onUpload(mediaResBean, false, totalNum, successNum, errorNum);
                    }
                }
                continue;
            }
            uploadTasks.add(new UploadTask(mediaResBeans.get(i), getUploadOneListener()));
        }
        // Runs even when nothing was queued; the total check in startOrNext then stops it.
        startOrNext();
    }

    private void resetMediaResBean(List<MediaResBean> mediaResBeans) {
        if (mediaResBeans != null) {
            for (int i = 0; i < mediaResBeans.size(); i++) {
                MediaResBean mediaResBean = mediaResBeans.get(i);
                if (mediaResBean.getState() == STATE_ERROR) {
                    mediaResBean.setState(STATE_NO);
                }
            }
        }
    }

    /**
     * Synchronized because completions call it again from the task listener. It does nothing once
     * every item is counted. Otherwise it walks the task list, skips running or finished tasks,
     * and starts tasks until currentProgressNum reaches maxNum. With maxNum 3 and five tasks, the
     * first call starts three and each completion starts one more.
     */
    private synchronized void startOrNext() {
        if (totalNum > successNum + errorNum) {
            for (int i = 0; i < uploadTasks.size(); i++) {
                UploadTask task = uploadTasks.get(i);
                if (currentProgressNum >= maxNum) {
                    return;
                } else if (task == null ||
                        task.isLoading() ||
                        task.isUploading ||
                        !TextUtils.isEmpty(task.mediaResBean.getUrl()) ||
                        task.mediaResBean.getState() == STATE_ERROR ||
                        task.mediaResBean.getState() == STATE_SUCCESS) {
                    continue;
                }
                currentProgressNum++;
                task.execute();
                if (onUploadListener != null && !callCancel) {
                    onUploadListener.onUploadStart(task.mediaResBean, totalNum, successNum, errorNum);
                }
            }

        }
    }

    /**
     * Counters are updated and the slot freed before startOrNext runs, so its total check sees
     * this result. As a result, the next task's onUploadStart is reported before this task's
     * onUpload.
     */
    private UploadTask.OnUploadListener getUploadOneListener() {
        return new UploadTask.OnUploadListener() {
            @Override
            public void onUpload(MediaResBean mediaResBean, boolean success) {
                if (success) {
                    successNum++;
                } else {
                    errorNum++;
                }
                currentProgressNum--;
                startOrNext();
                if (onUploadListener != null && !callCancel) {
                    onUploadListener.onUpload(mediaResBean, success, totalNum, successNum, errorNum);
                }
            }

            @Override
            public void onUploading(MediaResBean mediaResBean, long max, long progress) {
                if (onUploadListener != null && !callCancel) {
                    onUploadListener.onUploading(mediaResBean, max, progress, totalNum, successNum, errorNum);
                }
            }

        };
    }

    /**
     * Detaching each task's listener means a late result from an old task reaches no listener and
     * cannot change the new batch's counters.
     */
    private void release() {
        currentProgressNum = 0;
        successNum = 0;
        errorNum = 0;
        totalNum = 0;
        if (uploadTasks != null) {
            for (UploadTask task : uploadTasks) {
                if (task != null) {
                    task.cancel();
                    task.onUploadListener = null;
                }
            }
            uploadTasks.clear();
        }
    }

    public void onDestroy() {
        callCancel = true;
        release();
    }

    /**
     * One file upload through QiNiuManger; it reports progress and the final result to the
     * listener it was built with.
     */
    public static class UploadTask {
        private MediaResBean mediaResBean;
        private OnUploadListener onUploadListener;
        private boolean isUploading;

        public UploadTask(MediaResBean mediaResBean, OnUploadListener uploadListener) {
            this.mediaResBean = mediaResBean;
            this.onUploadListener = uploadListener;
        }

        private void start() {
            // Set before the request so that startOrNext does not start the same task twice while
            // it runs.
            isUploading = true;
            QiNiuManger qiNiuManger = QiNiuManger.getInstance();
            qiNiuManger.uploadFile(mediaResBean.getLocalPath(), new QiNiuManger.UploadListener() {
                @Override
                public void onUploadStart(String filePath) {
                }

                @Override
                public void onUploading(double progress) {
                    // The double progress is reported against a max of 100, so 0.42 becomes 42.
                    publishProgress(mediaResBean, 100L, (long) (progress * 100));
                }

                @Override
                public void onUploadSuccess(String filePath, String key, String cloudUrl) {
                    mediaResBean.setState(STATE_SUCCESS);
                    isUploading = false;
                    // The cloud URL is stored on the item, so a later startUpload counts it as
                    // done without uploading it again.
                    mediaResBean.setUrl(cloudUrl);
                    publishProgress(mediaResBean, true);
                }

                @Override
                public void onUploadError(String filePath, String errMsg) {
                    Log.i("upload","onUploadError: "+filePath);
                    isUploading=false;
                    mediaResBean.setState(STATE_ERROR);
                    publishProgress(mediaResBean, false);
                }
            });
        }

        /**
         * Dispatches by argument count: two values are a final result and three are a progress
         * update, while any other count is ignored. Each call does nothing once release has
         * cleared the listener.
         */
        protected void publishProgress(Object... values) {
            if (values == null) {
                return;
            }
            if (values.length == 2) {
                if (onUploadListener != null) {
                    onUploadListener.onUpload((MediaResBean) values[0], (Boolean) values[1]);
                }
            } else if (values.length == 3) {
                if (onUploadListener != null) {
                    onUploadListener.onUploading((MediaResBean) values[0], (Long) values[1], (Long) values[2]);
                }
            }
        }

        public void cancel() {
            if (isUploading) {
            }
        }

        public boolean isLoading() {
            return isUploading;
        }

        public void execute() {
            start();
        }

        public interface OnUploadListener {
            void onUpload(MediaResBean mediaResBean, boolean success);

            void onUploading(MediaResBean mediaResBean, long max, long progress);
        }
    }

    public interface OnUploadListener {

        void onUploadStart(MediaResBean mediaResBean, int total, int finished, int error);

        void onUpload(MediaResBean mediaResBean, boolean success, int total, int finished, int error);

        void onUploading(MediaResBean mediaResBean, long max, long progress, int total, int finished, int error);
    }
}
