/*
 * Downloads a url over HTTP with one shared OkHttp client and writes it to savePath. Every
 * listener call is posted to the main looper, so the listener runs only on the main thread. A bad
 * url, a network error, a non-success status, a missing body or an IO error each end in
 * onDownLoadFailed. A full copy ends in onDownLoadSuccess with the path.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.os.Handler;
import android.os.Looper;

import com.talvozo.shanyueshenghuo.pub.interfacess.OnDownLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安装包下载：在后台线程把url写入savePath，进度和结果回到主线程通知listener
 */
public class ApkDownloadUtils {

    /**
     * Every download shares this one client, so all downloads use its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url, final String savePath, final OnDownLoadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            // The builder throws IllegalArgumentException for a url it cannot parse, and that case
            // is sent to the listener as a failure.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            //地址不合法
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownLoadFailed();
                }
            });
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownLoadFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                // Try-with-resources closes the body on every path, including a non-success
                // status.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        File file = new File(savePath);
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        // This is -1 when the length is unknown, and then no progress is sent
                        // although the copy still runs.
                        long total = body.contentLength();
                        long sum = 0;
                        int lastProgress = -1;
                        byte[] buf = new byte[8192];
                        int len;
                        try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                            while ((len = is.read(buf)) != -1) {
                                os.write(buf, 0, len);
                                sum += len;
                                if (total > 0) {
                                    // Multiplying before dividing keeps small sums from rounding
                                    // to 0. For example, 4,096 of 20,000 bytes gives 409,600 /
                                    // 20,000 = 20.
                                    final int progress = (int) (sum * 100 / total);
                                    // Progress is posted only when the whole percent changes, not
                                    // once per 8 KB read.
                                    if (progress != lastProgress) {
                                        lastProgress = progress;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDownLoadProgress(progress);
                                            }
                                        });
                                    }
                                }
                            }
                            os.flush();
                        }
                        // This is reached only after the streams close without error, so a failed
                        // write or close leaves ok false.
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onDownLoadSuccess(savePath);
                        } else {
                            listener.onDownLoadFailed();
                        }
                    }
                });
            }
        });
    }
}
