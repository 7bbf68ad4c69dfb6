/*
 * Static entry point that turns method arguments into request objects, serializes them to JSON
 * bodies, and calls endpoints on a Retrofit service created on first use. buildRetrofit and
 * buildService are synchronized and create their instance only once, so all calls share one OkHttp
 * client with basic logging and the Gson from GsonFactory for responses. Each public method
 * returns an RxJava Observable of BaseBean, and with the RxJava2 call adapter the request is made
 * when that Observable is subscribed. The base URL comes from the system property
 * information.server.url, falling back to a built-in address.
 */
package com.fenrorex.information.http;

import com.fenrorex.information.request.CheckCodeReq;
import com.fenrorex.information.request.CheckLoginPasswordReq;
import com.fenrorex.information.request.CodeReq;
import com.fenrorex.information.request.FileUpoadParameter;
import com.fenrorex.information.request.GenerateDeviceCodeReq;
import com.fenrorex.information.request.ModifyPasswordReq;
import com.fenrorex.information.request.ModifyPhoneNumberReq;
import com.fenrorex.information.request.ProtocolReq;
import com.fenrorex.information.request.RegistReq;
import com.fenrorex.information.request.SubmitFeedReq;
import com.fenrorex.information.response.BaseBean;
import com.fenrorex.universal.gson.GsonFactory;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpApi {
    private static Retrofit mRetrofit;
    private static HttpService mService;

    private static synchronized Retrofit buildRetrofit() {
        if (mRetrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only request and response lines, not headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            Gson mGson = GsonFactory.getGson();
            GsonConverterFactory factory = GsonConverterFactory.create(mGson);
            OkHttpClient mClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor).build();
            // The base URL is read only when the Retrofit instance is first built, so changing the
            // property later has no effect.
            mRetrofit = new Retrofit.Builder().client(mClient)
                    .baseUrl(System.getProperty("information.server.url", "http://192.168.50.223:8080"))
                    .addConverterFactory(factory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    private static synchronized HttpService buildService() {
        if (mService == null) {
            // buildRetrofit is also synchronized on this class; the nested lock is reentrant, so
            // calling it here cannot deadlock.
            mService = buildRetrofit().create(HttpService.class);
        }
        return mService;
    }

    //创建RequestBody
    private static RequestBody getRequestBody(Object object) {
        // A fresh default Gson serializes request bodies, so any settings configured in
        // GsonFactory apply only to responses.
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Looks up a MIME type from the file name's extension in the platform table; a name with no
     * known extension, such as "data.xyz", falls back to application/octet-stream.
     */
    public static String judgeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * 提交反馈信息
     *
     * @param monoid  用户ID
     * @param content 内容
     * @param contact 联系方式
     */
    public static Observable<BaseBean> submitFeed(String monoid, String content, String contact) {
        RequestBody body = getRequestBody(new SubmitFeedReq(new SubmitFeedReq.SubmitFeedInfo(monoid, content, contact)));
        return buildService().submitFeed(body);
    }

    /**
     * 获取隐私政策或者服务条款
     */
    public static Observable<BaseBean> getProtocolHtml(int helpType) {
        // The first Protocol value is fixed at 1 for every call; only helpType varies.
        RequestBody body = getRequestBody(new ProtocolReq(new ProtocolReq.Protocol(1, helpType)));
        return buildService().getProtocolHtml(body);
    }

    /**
     * 发送验证码到手机
     */
    public static Observable<BaseBean> getSmsCode(String username, int operating, String lang, String areaCode) {
        // Wraps the arguments in CodeReq and posts them as JSON; the other single-body methods
        // below follow this same build, serialize, post pattern.
        CodeReq codeReq = new CodeReq(new CodeReq.CodeReqInfo(username, operating, lang, areaCode));
        RequestBody body = getRequestBody(codeReq);
        return buildService().getSmsCode(body);
    }

    /**
     * 校验短信验证码
     *
     * @param validateCode 验证码
     */
    public static Observable<BaseBean> checkSmsCode(String username, String validateCode, String areaCode) {
        CheckCodeReq checkCodeReq = new CheckCodeReq(new CheckCodeReq.CheckCodeInfo(username, validateCode, areaCode));
        RequestBody body = getRequestBody(checkCodeReq);
        return buildService().checkSmsCode(body);

    }

    /**
     * 通过原密码方式修改密码
     *
     * @param password     修改后的密码
     */
    public static Observable<BaseBean> modifyPassword(String username, String password, String oldPassword, String areaCode) {
        ModifyPasswordReq modifyPasswordReq = new ModifyPasswordReq(new ModifyPasswordReq.ModifyPasswordInfo(username, password, oldPassword, areaCode));
        RequestBody body = getRequestBody(modifyPasswordReq);
        return buildService().modifyPassword(body);

    }

    /**
     * 通过短信验证方式修改密码
     *
     * @param validateCode 验证码
     */
    public static Observable<BaseBean> modifyPasswordByCode(String username, String password, String validateCode, String areaCode) {
        // Built with the constructor that takes no old password and given validateCode directly,
        // then posted to the same endpoint that modifyPassword uses.
        ModifyPasswordReq.ModifyPasswordInfo modifyPasswordInfo = new ModifyPasswordReq.ModifyPasswordInfo(username, password,areaCode);
        modifyPasswordInfo.validateCode=validateCode;
        ModifyPasswordReq req = new ModifyPasswordReq(modifyPasswordInfo);
        RequestBody body = getRequestBody(req);
        return buildService().modifyPassword(body);

    }


    /**
     * 上传文件
     *
     * @param filePath 文件路径
     */
    public static Observable<BaseBean> uploadFile(String filePath, String monoid, int use) {
        Gson gson = new Gson();
        FileUpoadParameter fileUpoadParameter = new FileUpoadParameter(new FileUpoadParameter.FileUploadInfo(monoid, use));
        String json = gson.toJson(fileUpoadParameter);
        // The upload parameters travel as JSON in a separate form part, which HttpService names
        // "parameter".
        RequestBody descBody = RequestBody
                .create(MediaType.parse("multipart/form-data"), json);
        File file = new File(filePath);
        // No listener is passed, so this upload reports no progress; the content type is guessed
        // from the file name.
        FileRequestBody body = new FileRequestBody(file);
        // The server receives the file under form field "file" with the file's own name as its
        // filename.
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), body);
        return buildService().uploadFile(descBody, fileBody);
    }

    /**
     * 用户注册
     *
     * @param username   用户名
     * @param password   密码
     * @param avatar     头像
     * @param nickName   昵称
     * @param sex        性别
     * @param adr        地址
     */
    public static Observable<BaseBean> regist(String username, String password, String avatar, String nickName, String sex, String adr, String fromSource, String areaCode, String shortCode) {
        RegistReq registReq = new RegistReq(new RegistReq.RegistInfo(username, password, avatar, nickName, sex, adr, fromSource, areaCode, shortCode));
        RequestBody body = getRequestBody(registReq);
        return buildService().regist(body);
    }

    /**
     * 更换手机号
     */
    public static Observable<BaseBean> modifyPhoneNumber(String areaCode, String shortCode, String username, String monoid) {
        ModifyPhoneNumberReq modifyPhoneNumberReq = new ModifyPhoneNumberReq(new ModifyPhoneNumberReq.ModifyPhoneNumberInfo(areaCode, shortCode, username, monoid));
        RequestBody body = getRequestBody(modifyPhoneNumberReq);
        return buildService().modifyPhoneNumber(body);
    }

    /**
     * 验证用户原登录密码
     *
     * @param username    用户名
     * @param password    原密码
     */
    public static Observable<BaseBean> checkLoginPassword(String areaCode, String username, String password) {
        CheckLoginPasswordReq checkLoginPasswordReq = new CheckLoginPasswordReq(new CheckLoginPasswordReq.CheckLoginPasswordInfo(areaCode, username, password));
        RequestBody body = getRequestBody(checkLoginPasswordReq);
        return buildService().checkLoginPassword(body);

    }

    /**
     * 生成设备编码
     */
    public static Observable<BaseBean> generateDeviceCode(String deviceid) {
        RequestBody body = getRequestBody(new GenerateDeviceCodeReq(deviceid));
        return buildService().generateDeviceCode(body);
    }

    /**
     * 检查扫码状态
     */
    public static Observable<BaseBean> checkScanCodeState(String devideId) {
        // Uses the same request type as generateDeviceCode, carrying only the device id.
        RequestBody body = getRequestBody(new GenerateDeviceCodeReq(devideId));
        return buildService().checkScanCodeState(body);
    }

}
