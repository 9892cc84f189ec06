/*
 * Declares the server endpoints as Retrofit call methods, with paths resolved against the base URL
 * of the Retrofit instance that creates the interface. Form-encoded POSTs put @Field values in the
 * request body, and GETs put @Query values in the URL. examSubmit sends ExamSubmitBean as a JSON
 * body through the client's converter, so it needs a client built with Gson. Each method returns
 * an unexecuted Call, which is typically run with enqueue and a BaseCallback whose type parameter
 * matches the declared response type.
 */
package com.cyrevel.hcpapplication.http;

import com.cyrevel.hcpapplication.bean.AnswerBean;
import com.cyrevel.hcpapplication.bean.ClassBean;
import com.cyrevel.hcpapplication.bean.ContentBean;
import com.cyrevel.hcpapplication.bean.DiscipBean;
import com.cyrevel.hcpapplication.bean.ExamSubmitBean;
import com.cyrevel.hcpapplication.bean.ExceamListBean;
import com.cyrevel.hcpapplication.bean.LevelBean;
import com.cyrevel.hcpapplication.bean.StudentInfoBean;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.hcpapplication.http.response.BaseListBeanNew;
import com.cyrevel.hcpapplication.http.response.BaseListResponseNew;
import com.cyrevel.hcpapplication.http.response.BaseQiNiuResponse;
import com.cyrevel.hcpapplication.http.response.BaseResponseNew;
import com.cyrevel.itembanklibrary.bean.TopicBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitService {

    /**
     * operatorId
     * accessKey
     * deviceId
     */
    @FormUrlEncoded
    @POST("mobile-oauth/accessToken")
    Call<BaseResponseNew<String>> accessToken(@Field("operatorId") String operatorId,
                                              @Field("accessKey") String accessKey,
                                              @Field("deviceId") String deviceId);

    /**
     * 教师移动端-登录
     */
    @FormUrlEncoded
    @POST("mobile-oauth/login")
    Call<BaseResponseNew<UserBean>> login(@Field("userCode") String userCode, @Field("userPwd") String userPwd);


    /**
     * 教师移动端-登出
     */
    @FormUrlEncoded
    @POST("mobile-oauth/logout")
    Call<BaseResponseNew> logout(@Field("nullStr") String nullStr);

    /**
     * 获取七牛token
     */
    @GET("file/getQiNiuAccessToken")
    Call<BaseQiNiuResponse> getQiNiuAccessToken();

    /**
     * 查询班级列表(根据用户ID)
     * teacherUserId:老师id
     */
    @GET("teacher/listClass")
    Call<BaseListResponseNew<ClassBean>> listClass(@Query("teacherUserId") String teacherUserId, @Query("grade") int grade);

    /**
     * 教师端-查询此老师的考试列表
     *
     * @param schoolCode 学校编码
     */
    @GET("teacher/listExam")
    Call<BaseResponseNew<BaseListBeanNew<ExceamListBean>>> listExam(@Query("schoolCode") String schoolCode, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 查询课程
     */
    @GET("exam/listExamAssessment")
    Call<BaseResponseNew<BaseListBeanNew<DiscipBean>>> listExamAssessment(@Query("schoolCode") String schoolCode,
                                                                          @Query("grade") String grade,
                                                                          @Query("pageNum") int pageNum,
                                                                          @Query("pageSize") int pageSize);

    /**
     * 查询学生列表
     */
    @GET("teacher/listStudent")
    Call<BaseListResponseNew<StudentInfoBean>> listStudent(@Query("classCode") String classCode,
                                                           @Query("examCode") String examCode,
                                                           @Query("hasInspected") int lock);

    /**
     * 题目列表
     */
    @GET("teacher/listSubjectiveExercise")
    Call<BaseListResponseNew<AnswerBean>> listSubjectiveExercise(@Query("examCode") String examCode,
                                                                 @Query("studentUserId") String studentUserId);


    /**
     * 加锁解锁
     */
    @FormUrlEncoded
    @POST("teacher/lockOrUnlockExam")
    Call<BaseResponseNew> lockOrUnlockExam(@Field("examCode") String examCode);

    /**
     * 提交教师评测
     */
    @FormUrlEncoded
    @POST("teacher/saveOrUpdateSubjectiveExercise")
    Call<BaseResponseNew> saveOrUpdateSubjectiveExercise(@Field("answer") String answer,
                                                         @Field("evaluateContent") String evaluateContent,
                                                         @Field("examCode") String examCode,
                                                         @Field("exerciseCode") String exerciseCode,
                                                         @Field("rankLevel") int rankLevel,
                                                         @Field("userId") String userId);

    /**
     * 评测评语列表
     */
    @GET("teacher/getEvalCommentInfoList")
    Call<BaseListResponseNew<ContentBean>> getEvalCommentInfoList(@Query("schoolCode") String schoolCode,
                                                                  @Query("disciplineCode") String disciplineCode,
                                                                  @Query("rankLevel") int dengji,
                                                                  @Query("pageNum") int pageNum,
                                                                  @Query("pageSize") int pageSize);

    /**
     * 获取试题
     */
    @FormUrlEncoded
    @POST("exam/listExamExerciseWithTwoParentCatalog")
    Call<BaseListResponseNew<TopicBean>> getExamAssessment(@Field("examCode") String examCode);

    /**
     * 提交考试
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("exam/examSubmit")
    Call<BaseResponseNew> examSubmit(@Body ExamSubmitBean examSubmitBean);

    /**
     * 教师端考试项目等级映射接口
     * examCode
     */
    @GET("teacher/listRankMap")
    Call<BaseListResponseNew<LevelBean>> listRankMap(@Query("examCode") String examCode);

    /**
     * 查询考试的加锁状态
     */
    @GET("exam/checkExamInfoLockStatus")
    Call<BaseResponseNew<DiscipBean>> checkExamInfoLockStatus(@Query("examCode")String examCode);
}
