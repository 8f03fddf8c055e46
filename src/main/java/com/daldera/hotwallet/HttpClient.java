/*
 * Sends HTTP requests through one shared OkHttp client and hands results back on the Android main
 * thread. Static entry points fetch the lazily created singleton, which rereads the app language
 * on every call. Private builders add the token and language headers before execute() enqueues the
 * call. execute() reads the body on an OkHttp worker thread, passes it through as text or
 * deserializes it into the callback's captured type, and posts success or failure to the main
 * looper. All requests share the same timeouts and the same in-memory cookie store.
 */
package com.daldera.hotwallet;

import android.os.Handler;
import android.os.Looper;

import com.daldera.hotwallet.utils.JsonUtils;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.encrypt.AesCBC;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static final com.squareup.okhttp.MediaType multipartType = MediaType.parse("multipart/form-data");

    /**
     * Query parameter pair read by buildUrl; its fields are package-private and it has no
     * constructor, so callers in this package set key and value directly.
     */
    public static class NameValuePair {
        String key;
        String value;
    }

    /**
     * Content type of every string POST body, whether the body is plain or encrypted.
     */
    final MediaType markdownType = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Created on the first getInstance() call under the class lock and kept from then on.
     */
    private static HttpClient instance;

    private OkHttpClient okHttpClient;


    /**
     * Refreshed from LanguageUtil on each getInstance() call, so a language change applies from
     * the next request that adds the language header.
     */
    private static String appLanguage;
    private static String languageHeader = "language";




    /**
     * Caller-supplied result handler; subclasses fix T, and execute() uses the captured type to
     * choose between raw text and JSON deserialization.
     */
    public static abstract class ResultCallback<T> {
        Type responseType;

        public ResultCallback() {
            // T is read from the concrete runtime class, so that class must directly extend
            // ResultCallback with a real type argument; a raw subclass, or a class extending
            // JsonResponseHandler, has a plain Class as generic superclass and throws here.
            responseType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // canonicalize keeps a plain class such as String as the same Class object, which lets
            // execute() compare it with ==; parameterized types become Gson's own implementations.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onSuccess(T response);

        public abstract void onFailure2(Exception e);
    }

    private Handler mHandler;

    private HttpClient() {
        okHttpClient = new OkHttpClient();
        // A connect, write or read that waits longer than 10 seconds fails the call, which then
        // reaches onFailure2.
        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);

        // A null store makes CookieManager keep cookies in memory; cookies are accepted only from
        // the server that set them and are shared by every request of this singleton.
        okHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));

        // Bound to the main looper, so both notify methods run callbacks on the UI thread
        // whichever OkHttp thread finished the call.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void execute(final ResultCallback callback, Request request) {
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, not the
        // caller's.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyFailure(callback, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read whatever the HTTP status, so an error response reaches
                    // onSuccess if it fits the expected type and onFailure2 if it doesn't.
                    String value = response.body().string();
                    // String callbacks get the raw body untouched; every other type goes through
                    // JsonUtils.
                    if(callback.responseType == String.class){
                        notifySuccess(callback, value);
                        return;
                    }

                    Object object = JsonUtils.deserialize(value, callback.responseType);
                    notifySuccess(callback, object);
                } catch (Exception e) {
                    notifyFailure(callback, e);
                }
            }
        });
    }

    /**
     * Posts the error to the main thread; with a null callback the posted task does nothing.
     */
    private void notifyFailure(final ResultCallback callback, final Exception error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure2(error);
                }
            }
        });
    }

    /**
     * The same main-thread hand-off as notifyFailure, carrying the converted object or the raw
     * String.
     */
    private void notifySuccess(final ResultCallback callback, final Object result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * @param url              请求地址
     * @param file             上传的文件
     * @param token            用户登录凭证
     * @param responseCallback 服务器回调结果
     */
    public static void uploadFile(String url, File file, String token, ResultCallback responseCallback) {
        // Goes through getInstance() and so refreshes appLanguage, although postFile adds only the
        // token header.
        getInstance().postFile(url, file, token, responseCallback);
    }

    /**
     * 发起http get请求
     *
     * @param url
     * @param callback
     */
    private void sendGet(String url, String token, ResultCallback callback) {
        execute(callback, new Request.Builder().addHeader("token", token)
                .addHeader(languageHeader, appLanguage).url(url).build());
    }



    private void sendRequest(String url, String data, String token, ResultCallback callback) {
        Request request;
        // OkHttp builders default to GET, which is how empty data becomes a GET here;
        // postEncryptedWithToken also lands here, so empty cipher text would go out as a GET too.
        if (StringUtil.isEmpty(data)) {
            request = new Request.Builder()
                    .addHeader("token", token)
                    .addHeader(languageHeader, appLanguage)
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .addHeader("token", token)
                    .addHeader(languageHeader, appLanguage)
                    .url(url)
                    .post(RequestBody.create(markdownType, data))
                    .build();
        }

        execute(callback, request);
    }



    private void getWithParamList(String url, List<NameValuePair> list, ResultCallback callback) {
        // This path sends no token header, only the language header.
        String url2 = buildUrl(url, list);
        execute(callback, new Request.Builder().addHeader(languageHeader, appLanguage).url(url2).build());
    }

    private void getWithQueryMap(String url, Map<String, String> query, ResultCallback callback) {
        url = appendQuery(url, query);
        execute(callback, new Request.Builder().addHeader(languageHeader, appLanguage).url(url).build());
    }

    public static void getWithParams(String url, List<NameValuePair> list, ResultCallback callback) {
        getInstance().getWithParamList(url, list, callback);
    }

    public static void getWithQuery(String url, Map<String, String> query, ResultCallback callback) {
        getInstance().getWithQueryMap(url, query, callback);
    }

    private void postFile(String url, File file, String token, ResultCallback callback) {
        // The part is typed image/png and named headUrl with file name .jpg, whatever the file
        // holds; the request carries no language header.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/png"), file);

        RequestBody body = new com.squareup.okhttp.MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("headUrl", ".jpg", fileRequestBody)
                .build();
        execute(callback, new Request.Builder()
                .addHeader("token", token)
                .post(body)
                .url(url)
                .build());
    }


    private void postBodyRaw(String url, String data, ResultCallback callback) {
        // Plain POST with only the language header; no token is sent.
        execute(callback, buildPostRequest(url, data));
    }

    public static void postEncryptedWithToken(String url, String data, String token, ResultCallback responseCallback) {
        // The cipher text, not data, becomes the body, and sendRequest adds the token header.
        String encrypt = AesCBC.encrypt(data);
        getInstance().sendRequest(url, encrypt, token, responseCallback);
    }



    /**
     * Pairs go into a HashMap first, so a repeated key keeps its last value and the url order
     * follows the map, not the list; e.g. a=1, b=2, a=3 yields ?a=3&b=2 or ?b=2&a=3. Keys and
     * values are appended without URL encoding.
     */
    private String buildUrl(String url, List<NameValuePair> valuePairs) {
        Map<String, String> querymap = new HashMap<>();
        // A null or empty list returns the url unchanged; a non-empty one puts at least one key in
        // the map, so sb is never null below.
        if (valuePairs == null || valuePairs.size() <= 0) {
            return url;
        }
        for (NameValuePair keyAndValue : valuePairs) {
            querymap.put(keyAndValue.key, keyAndValue.value);
        }
        StringBuffer sb = null;
        String key, value;
        Set<String> set = querymap.keySet();
        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
            key = it.next();
            value = querymap.get(key);
            // The first pair opens the query with ?, and each later pair is joined with &.
            if (sb == null) {
                sb = new StringBuffer();
                sb.append("?");
            } else {
                sb.append("&");
            }

            sb.append(key).append("=").append(value);
        }
        url = url + sb.toString();


        return url;
    }

    /**
     * Sends data with the token header: a POST of data as given, or a GET when data is empty.
     */
    public static void post(String url, String data, String token, ResultCallback callback) {
        getInstance().sendRequest(url, data, token, callback);
    }

    public static void getWithToken(String url, String token, ResultCallback callback) {
        getInstance().sendGet(url, token, callback);

    }

    public static void postEncrypted(String url, String data, ResultCallback listener) {
        String encrypt = AesCBC.encrypt(data);
        getInstance().postBodyRaw(url, encrypt, listener);
    }

    public static void postBody(String url, String data, ResultCallback listener) {
        getInstance().postBodyRaw(url, data, listener);
    }

    private static HttpClient getInstance() {
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient();
            }
            // Read under the class lock on every call, not just at creation, so headers follow the
            // current app language.
            appLanguage = LanguageUtil.getAppLanguageString();

            return instance;
        }
    }

    private Request buildPostRequest(String url, String data) {

        return new Request.Builder()
                .addHeader(languageHeader, appLanguage)
                .url(url)
                .post(RequestBody.create(markdownType, data))
                .build();
    }

    /**
     * Like buildUrl, but it iterates the caller's map directly, so a LinkedHashMap keeps insertion
     * order, e.g. base with q=1 then p=2 gives base?q=1&p=2. An empty map leaves sb null and
     * returns the url unchanged.
     */
    private String appendQuery(String url, Map<String, String> query) {
        StringBuffer sb = null;
        String key, value;
        Set<String> set = query.keySet();
        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
            key = it.next();
            value = query.get(key);
            if (sb == null) {
                sb = new StringBuffer();
                sb.append("?");
            } else {
                sb.append("&");
            }

            sb.append(key).append("=").append(value);
        }
        if (sb == null) {
            return url;
        }
        url = url + sb.toString();
        return url;
    }
}
