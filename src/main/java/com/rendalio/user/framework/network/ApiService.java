/*
 * Retrofit endpoint declarations for login, registration, stations, bikes and trips, each path
 * resolved under the base URL that RetrofitClient builds. Every call returns Call<JSONObject>
 * because JsonConverterFactory turns any response body into an org.json JSONObject, and
 * BaseCallback is the usual callback passed to enqueue. RequestParamInterceptor appends its
 * deviceId field to the body of form-encoded POSTs and adds it as a query parameter to GETs.
 */
package com.rendalio.user.framework.network;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    //用户登录
    @FormUrlEncoded
    @POST("login/userLogin")
    Call<JSONObject> userLoginEncrypted(@Field("username") String username,
                                        @Field("enpassword") String enpassword);

    /**
     * Posts to the same path as userLoginEncrypted; the only difference is that the secret goes in
     * a field named password rather than enpassword.
     */
    @FormUrlEncoded
    @POST("login/userLogin")
    Call<JSONObject> userLogin(@Field("username") String username,
                               @Field("password") String password);

    @FormUrlEncoded
    @POST("register")
    Call<JSONObject> register(@Field("username") String username,
                              @Field("password") String password);

    @FormUrlEncoded
    @POST("user/resetPassword")
    Call<JSONObject> resetPassword(@Field("loginName") String loginName,
                                   @Field("password") String password);

    /**
     * After the interceptor runs, the request becomes station/get?sn=<sn>&deviceId=<id>, because
     * GETs take the shared parameters in the query string.
     */
    @GET("station/get")
    Call<JSONObject> getStation(@Query("sn") String sn);

    @FormUrlEncoded
    @POST("user/updateCid")
    Call<JSONObject> updateCid(@Field("id") String id,
                               @Field("getuiCid") String cid);

    @GET("station/list")
    Call<JSONObject> getStationList();

    /**
     * 获得自行车的信息,根据站点编号
     */
    @GET("station/bikeList")
    Call<JSONObject> getBikeList(@Query("stationSn") String stationSn);

    /**
     * All three identifiers are form fields; the interceptor later appends deviceId after them,
     * separated by an ampersand.
     */
    @FormUrlEncoded
    @POST("station/applyBike")
    Call<JSONObject> applyBike(@Field("stationSn") String stationSn,
                               @Field("userId") String userId,
                               @Field("bikeSn") String bikeSn);

    /**
     * 结束行程
     *
     * @param tripId         行程编号
     * @param stationSn      结束站点编号
     * @param travelDistance 旅行距离
     */
    @FormUrlEncoded
    @POST("station/requestEndTravel")
    Call<JSONObject> requestEndTravel(@Field("tripId") String tripId,
                                      @Field("stationSn") String stationSn,
                                      @Field("travelDistance") int travelDistance);

    /**
     * 上报行程的定位坐标
     */
    @FormUrlEncoded
    @POST("station/addTripLog")
    Call<JSONObject> addTripLog(@Field("tripId") String tripId,
                                @Field("longitude") double longitude,
                                @Field("latitude") double latitude);

    /**
     * 获得当前行程
     */
    @GET("trip/getCurrTrip")
    Call<JSONObject> getCurrentTrip(@Query("userId") String userId);
}
