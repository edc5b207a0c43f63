/*
 * Sends a string as a blocking HTTP POST and returns the whole response body with its line breaks
 * removed. Any failure, whether a bad URL, a timeout or an error status, is logged and returns
 * whatever was read so far, usually an empty string. Callers therefore cannot tell a failure from
 * an empty reply.
 */
package com.zenlanor.tlrun.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    public static String doPost(Context context, String url, String data) {
        StringBuffer resultStr = new StringBuffer();
        HttpURLConnection http = null;
        try {
            URL httpUrl = new URL(url);
            // 得到连接对象
            http = (HttpURLConnection) httpUrl.openConnection();
            // 超时设定3秒，读数据超时40秒
            http.setConnectTimeout(CONNECT_TIME);
            http.setReadTimeout(READ_TIME);
            // 设置请求方法
            http.setRequestMethod("POST");
            http.setDoInput(true);
            http.setDoOutput(true);
            // PrintWriter encodes the body in the platform default charset, while the reply is
            // decoded as UTF-8.
            PrintWriter out = new PrintWriter(http.getOutputStream());
            out.print(data);
            out.flush();
            out.close();
            InputStream is = http.getInputStream();
            InputStreamReader read = new InputStreamReader(is, "UTF-8");// 考虑到编码格式
            BufferedReader reader = new BufferedReader(read);
            // readLine drops line terminators, so a multi-line reply comes back joined into one
            // line.
            while (true) {
                String code = reader.readLine();
                if (code == null) {
                    break;
                }
                resultStr.append(code);
            }
            reader.close();
            Log.i(TAG, "return String:" + resultStr.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error", e);
        } finally {
            // This runs on both success and failure, so the connection is always released.
            if (http != null) {
                http.disconnect();
            }
        }
        return resultStr.toString();
    }

    private static final String TAG = "HttpUtil";
    private static final int CONNECT_TIME = 3000;
    private static final int READ_TIME = 40000;

}
