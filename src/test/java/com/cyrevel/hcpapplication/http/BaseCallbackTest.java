/*
 * Tests how BaseCallback turns Retrofit responses and failures into onSuccess or onFailed calls,
 * using an anonymous subclass that writes each outcome into the outcomes list. Responses are built
 * with Response.success from JSON parsed by Gson, or with Response.error, and the Call argument is
 * passed as null. The tag given to the constructor decides whether a result is delivered: a tag
 * naming an activity that is not alive gets nothing, while a fragment registered with
 * FragmentLifecycleTool does.
 */
package com.cyrevel.hcpapplication.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.cyrevel.hcpapplication.http.response.BaseListResponseNew;
import com.cyrevel.hcpapplication.http.response.BaseResponseNew;
import com.cyrevel.hcpapplication.utils.FragmentLifecycleTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {
    /**
     * Holds "success" or "code message" for each delivered result, in order, so each test checks
     * the whole sequence at once.
     */
    private final List<String> outcomes = new ArrayList<>();

    private <T> BaseCallback<T> callback(String activityTag) {
        return new BaseCallback<T>(activityTag) {
            @Override
            public void onSuccess(T t) {
                outcomes.add("success");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                outcomes.add(errorCode + " " + errorMessage);
            }
        };
    }

    /**
     * The TypeToken keeps the generic type, so Gson builds a BaseResponseNew<String> rather than a
     * raw type.
     */
    private static BaseResponseNew<String> single(String json) {
        return new Gson().fromJson(json, new TypeToken<BaseResponseNew<String>>() {
        }.getType());
    }

    private static BaseListResponseNew<String> list(String json) {
        return new Gson().fromJson(json, new TypeToken<BaseListResponseNew<String>>() {
        }.getType());
    }

    @Test
    public void resultCodesDecideSuccess() {
        BaseCallback<BaseResponseNew<String>> callback = callback(null);
        callback.onResponse(null, Response.success(single("{\"resultCode\":200,\"msg\":\"成功\",\"data\":\"t\"}")));
        callback.onResponse(null, Response.success(single("{\"resultCode\":20012,\"msg\":\"账号或密码错误\",\"data\":null}")));
        // A code of 0 is reported as -1000 with 未获取到数据, and that text also appears as a toast; a
        // non-200 code such as 20012 passes the server's msg through.
        callback.onResponse(null, Response.success(single("{\"resultCode\":0,\"msg\":\"\",\"data\":\"x\"}")));

        assertEquals(List.of("success", "20012 账号或密码错误", "-1000 未获取到数据"), outcomes);
        assertEquals("未获取到数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyListIsNoData() {
        BaseCallback<BaseListResponseNew<String>> callback = callback(null);
        callback.onResponse(null, Response.success(list("{\"resultCode\":200,\"msg\":\"成功\",\"data\":[\"a\"]}")));
        // An empty data list counts as a failure even with code 200 and is reported as 50001 with
        // 未查询到数据.
        callback.onResponse(null, Response.success(list("{\"resultCode\":200,\"msg\":\"成功\",\"data\":[]}")));
        callback.onResponse(null, Response.success(list("{\"resultCode\":40003,\"msg\":\"token\",\"data\":null}")));

        assertEquals(List.of("success", "50001 未查询到数据", "40003 token"), outcomes);
    }

    @Test
    public void httpErrorsAndFailuresAndGoneScreens() {
        BaseCallback<BaseResponseNew<String>> callback = callback(null);
        // An HTTP error reports its status, 500, with 未获取到数据, whatever the body says.
        callback.onResponse(null, Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "boom")));
        // A network exception reaches onFailed as code 0 with 连接失败.
        callback.onFailure(null, new ConnectException("refused"));
        assertEquals(List.of("500 未获取到数据", "0 连接失败"), outcomes);

        // Neither the success nor the failure for this tag is recorded, so the list stays at two
        // entries.
        BaseCallback<BaseResponseNew<String>> forGoneScreen = callback("com.cyrevel.hcpapplication.activity.HomeActivity@1");
        forGoneScreen.onResponse(null, Response.success(single("{\"resultCode\":200,\"data\":\"t\"}")));
        forGoneScreen.onFailure(null, new ConnectException("refused"));
        assertTrue(outcomes.size() == 2);

        // A fragment whose view creation was reported to FragmentLifecycleTool is alive under its
        // toString tag, and its failure is delivered before onFragmentDestroyView is reported.
        Fragment page = new Fragment();
        FragmentLifecycleTool.getInstance().onFragmentViewCreated(page, null);
        callback(page.toString()).onFailure(null, new ConnectException("refused"));
        FragmentLifecycleTool.getInstance().onFragmentDestroyView(page);
        assertEquals("a living page hears of its failure", List.of("500 未获取到数据", "0 连接失败", "0 连接失败"), outcomes);
    }
}
