/*
 * Retrofit interface listing the server's POST endpoints, each returning an Observable of
 * BaseBean. Every method except uploadFile takes a single raw RequestBody, so callers build and
 * serialize the JSON themselves. Paths start with "/", so Retrofit resolves them against the host
 * root of the base URL and ignores any path that URL carries. Most endpoints sit under one path
 * prefix, while the two device endpoints sit under a second one.
 */
package com.fenrorex.information.http;

import com.fenrorex.information.response.BaseBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * uploadFile is the only multipart call: a "parameter" part holding the JSON description and a
 * file part that supplies its own form name and filename.
 */
public interface HttpService {

    /**
     * 获取推流地址
     */
    @POST("/mono-biz-app/srs/applyPush")
    Observable<BaseBean> getPushUrl(@Body RequestBody body);

    /**
     * 检查是否是最新版本
     */
    @POST("/mono-biz-app/update/getsoftVersion")
    Observable<BaseBean> updateVersion(@Body RequestBody body);

    /**
     * h5页面
     */
    @POST("/mono-biz-app/help/getProtocol")
    Observable<BaseBean> getProtocolHtml(@Body RequestBody body);

    /**
     * 获取服务器地址
     */
    @POST("/mono-biz-app/ips/apply")
    Observable<BaseBean> getIPAddress(@Body RequestBody body);

    /**
     * 搜索附近的人
     */
    @POST("/mono-biz-app/travelnotes/findPeripheryPeople")
    Observable<BaseBean> searchNearPerson(@Body RequestBody body);

    /**
     * 文本翻译
     */
    @POST("/mono-biz-app/translation/baidutranslation")
    Observable<BaseBean> textTranslate(@Body RequestBody body);

    /**
     * 获取短信验证码
     */
    @POST("/mono-biz-app/user/sendIntCode")
    Observable<BaseBean> getSmsCode(@Body RequestBody body);

    /**
     * 校验验证码
     */
    @POST("/mono-biz-app/user/checkCode")
    Observable<BaseBean> checkSmsCode(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("/mono-biz-app/user/modifyUserPassword")
    Observable<BaseBean> modifyPassword(@Body RequestBody body);

    /**
     * 提交反馈信息
     */
    @POST("/mono-biz-app/help/setFeedback")
    Observable<BaseBean> submitFeed(@Body RequestBody body);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/mono-biz-app/file/upload.shtml")
    Observable<BaseBean> uploadFile(@Part("parameter") RequestBody description,
                                    @Part MultipartBody.Part file);

    /**
     * 注册
     */
    @POST("/mono-biz-app/user/reg")
    Observable<BaseBean> regist(@Body RequestBody body);

    /**
     * 更换手机号
     */
    @POST("/mono-biz-app/user/modifyphone")
    Observable<BaseBean> modifyPhoneNumber(@Body RequestBody body);

    /**
     * 验证登录时用户密码
     */
    @POST("/mono-biz-app/user/checkuserpassword")
    Observable<BaseBean> checkLoginPassword(@Body RequestBody body);

    /**
     * 生成设备编码
     */
    @POST("/mono-biz-app-lease/device/codes")
    Observable<BaseBean> generateDeviceCode(@Body RequestBody body);

    /**
     * 检查扫码状态
     */
    @POST("/mono-biz-app-lease/device/checkleasestate")
    Observable<BaseBean> checkScanCodeState(@Body RequestBody body);


}
