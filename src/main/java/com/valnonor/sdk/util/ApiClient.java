/*
 * Client for the platform's form-POST JSON API, with one shared instance that parses replies with
 * Gson. getMainInfo and getGonglueList block and throw IOException, so they must run off the main
 * thread. submit does its work in an AsyncTask and reports back on the main thread with a Runnable
 * or a toast. Every request goes through post.
 */
package com.valnonor.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.domain.MainfragmentResult;
import com.valnonor.sdk.domain.ResultCode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 平台接口
 */
public class ApiClient {
    private static ApiClient instance;
    private final Gson gson = new Gson();

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 当前用户在当前游戏的首页信息
     */
    public MainfragmentResult getMainInfo() throws IOException {
        // Needs ValnonorSDKAppService.userInfo to be set by login; a null userInfo throws
        // NullPointerException here.
        return post(UConstants.URL_MAIN_INFO, MainfragmentResult.class,
                "username", ValnonorSDKAppService.userInfo.username, "gameid", ValnonorSDKAppService.gameId);
    }

    public GongLueResult getGonglueList(String pagesize, String page) throws IOException {
        return post(UConstants.URL_GONGLUE_LIST, GongLueResult.class,
                "gameid", ValnonorSDKAppService.gameId, "pagesize", pagesize, "page", page);
    }

    /**
     * 在后台为当前用户提交表单：平台接受时执行onSuccess，拒绝时提示平台的信息
     */
    public void submit(final Context context, final String url, final Runnable onSuccess, final String... params) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                // The username pair goes first: with params truename, 张三, idcard, X, the form has
                // six entries, starting with username and its value.
                String[] form = new String[params.length + 2];
                form[0] = "username";
                form[1] = ValnonorSDKAppService.userInfo.username;
                System.arraycopy(params, 0, form, 2, params.length);
                try {
                    return post(url, ResultCode.class, form);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                // Success only when a is exactly "1". A null result means post threw IOException,
                // so the network-error toast shows instead of b.
                if (result != null && "1".equals(result.getA())) {
                    onSuccess.run();
                } else {
                    Toast.makeText(context, result == null ? "网络错误" : result.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * 以表单POST参数（名、值交替），按Gson读取应答
     */
    private <T> T post(String url, Class<T> type, String... params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Params must alternate name and value; an odd count reads past the end of the array.
        // Names are sent unencoded and values URL-encoded as UTF-8, with null sent as empty, so
        // ("a","x y","b",null) gives a=x+y&b=.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // getInputStream throws IOException for error statuses, which reaches callers as a
            // failure.
            Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            try {
                return gson.fromJson(reader, type);
            } finally {
                reader.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
