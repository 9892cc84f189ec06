/*
 * Turns Retrofit's response and failure callbacks into onSuccess and onFailed for subclasses. When
 * an activity tag is set, each callback first asks the activity and fragment lifecycle tools
 * whether that tag is still alive, and drops the result silently if neither is. Transport errors
 * are mapped by HttpExceptionUtils into a code and message. HTTP 200 bodies that implement
 * IBaseResponse must also carry a success result code and, for the two list response types,
 * non-empty data. Failure messages are toasted unless showToast is false.
 */
package com.cyrevel.hcpapplication.http;

import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.hcpapplication.http.exception.HttpExceptionUtils;
import com.cyrevel.hcpapplication.http.response.BaseListPageResponseNew;
import com.cyrevel.hcpapplication.http.response.BaseListResponseNew;
import com.cyrevel.hcpapplication.http.response.IBaseResponse;
import com.cyrevel.hcpapplication.utils.BackGroundTool;
import com.cyrevel.hcpapplication.utils.FragmentLifecycleTool;
import com.cyrevel.hcpapplication.utils.GsonUtils;
import com.cyrevel.hcpapplication.utils.PackageUtils;
import com.cyrevel.hcpapplication.utils.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {

    /**
     * True unless a constructor that takes the flag sets it; it governs every toast this class
     * shows.
     */
    private boolean showToast = true;
    private final String TAG = "baseCallback";

    /**
     * A null or empty tag skips the liveness check, so results are always delivered.
     */
    private String activityTag;

    public BaseCallback() {
    }

    public BaseCallback(boolean showToast) {
        this.showToast = showToast;
    }

    public BaseCallback(String activityTag, boolean showToast) {
        this.showToast = showToast;
        this.activityTag = activityTag;
    }

    public BaseCallback(String activityTag) {
        this.activityTag = activityTag;
    }

    /**
     * Can receive null: a null body fails every instanceof test in handleData and falls through to
     * the plain-success branch.
     */
    public abstract void onSuccess(T t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A live activity or a live fragment under the tag is enough. Only when both checks fail
        // is the response dropped, with no callback and no toast.
        if (!TextUtils.isEmpty(activityTag)) {
            boolean isOk_activity = BackGroundTool.getInstance().checkActivityAlive(activityTag);
            boolean isOk_fragment = FragmentLifecycleTool.getInstance().checkFragmentAlive(activityTag);
            if (!isOk_activity && !isOk_fragment) {
                Log.i(TAG, "DestroyActivityTag: "+activityTag);
                return;
            }
        }
        handleData(call, response);
    }

    public abstract void onFailed(int errorCode, String errorMessage);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!TextUtils.isEmpty(activityTag)) {
            boolean isOk_activity = BackGroundTool.getInstance().checkActivityAlive(activityTag);
            boolean isOk_fragment = FragmentLifecycleTool.getInstance().checkFragmentAlive(activityTag);
            if (!isOk_activity && !isOk_fragment) {
                return;
            }
        }
        // The toast is shown before onFailed runs.
        HttpExceptionUtils.ResponseThrowable responseThrowable = HttpExceptionUtils.handleException(t);
        if (showToast) {
            ToastUtils.show(responseThrowable.message);
        }
        onFailed(responseThrowable.code, responseThrowable.message);
        Log.i(TAG, "error: " + responseThrowable.code + " -- " + responseThrowable.message);
    }

    private void handleData(Call<T> call, Response<T> response) {

        int code = response.code();
        String noticeMsg = null;
        // Only status 200 counts as success. Retrofit calls onResponse for every HTTP status, so
        // 201, 404 or 500 all take the else branch, with the status as the error code.
        if (code == HttpResultCode.HTTP_RESULT_SUCCESS) {
            T t = response.body();
            if (PackageUtils.isTestRelease()) {
                Log.i(TAG, "handleData: " + GsonUtils.objectToJson(t));
            }
            if (t instanceof IBaseResponse) {
                IBaseResponse baseResponse = ((IBaseResponse) t);
                boolean hasData = true;

                if (t instanceof BaseListPageResponseNew) {
                    if (((BaseListPageResponseNew) t).getData() == null) {
                        hasData = false;
                    } else {
                        ArrayList dataList = ((BaseListPageResponseNew) t).getData().getRecords();
                        if (dataList == null || dataList.size() == 0) {
                            hasData = false;
                        }
                    }
                }
                if (t instanceof BaseListResponseNew) {
                    ArrayList dataList = ((BaseListResponseNew) t).getData();
                    if (dataList == null || dataList.size() == 0) {
                        hasData = false;
                    }
                }

                // Example: result code 200 with an empty list keeps resultCode 200, which is not
                // 40003, so it becomes 50001 with the no-data message. Result code 0 with data
                // becomes -1000, with the body's message or the fallback text.
                if (!hasData || HttpResultCode.HTTP_RESULT_SUCCESS != baseResponse.getResultCode()) {
                    noticeMsg = baseResponse.getMessage();
                    int resultCode = baseResponse.getResultCode();
                    if (resultCode == HttpResultCode.HTTP_RESULT_ERROR) {
                        resultCode = HttpResultCode.HTTP_RESULT_UN_KNOW;
                    }
                    if (TextUtils.isEmpty(noticeMsg)) {
                        noticeMsg = "未获取到数据";
                    }
                    // Empty data overrides both code and message, unless the body carried 40003;
                    // then both are kept.
                    if (!hasData&&resultCode != HttpResultCode.HTTP_RESULT_TOKEN_2) {
                        resultCode = HttpResultCode.HTTP_RESULT_NO_RESULT;
                        noticeMsg = "未查询到数据";
                    }
                    onFailed(resultCode, noticeMsg);
                } else {
                    onSuccess(t);
                }

            } else {
                onSuccess(t);
            }
        } else {
            if (PackageUtils.isTestRelease()) {
                Log.i(TAG, "handleData: " + code);
            }
            noticeMsg = "未获取到数据";
            onFailed(code, noticeMsg);
        }

        // noticeMsg stays null on success and is set to non-empty text on every failure path here,
        // so only failures are toasted.
        if (showToast && !TextUtils.isEmpty(noticeMsg)) {
            ToastUtils.show(noticeMsg);
        }
    }
}
