/*
 * AsyncTask that streams one URL to a file on a background thread. It takes the URL, the output
 * directory and an optional file name. It uses its own OkHttp client with no interceptors and
 * publishes integer percentages only when they change. cancelDownload stops the transfer through
 * the running flag and by cancelling the call. onPostExecute delivers exactly one success or
 * failure and then drops the listener.
 */
package net.ellazo.download;

import android.os.AsyncTask;

import com.share.unite.App;
import net.ellazo.request.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask extends AsyncTask<String, Integer, DownloadResult> {

    private static final String TAG = "DownloadTask";
    /**
     * Checked before each chunk is written. Once it is false, the loop deletes the partial file
     * and returns a cancel result.
     */
    private boolean running = true;
    private DownloadListener listener;
    private Call call;
    /**
     * -1 guarantees that the first computed percentage, even 0, is published.
     */
    private int lastProgress = -1;

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling the call makes a blocked execute or read throw. The catch block then sees running
     * set to false and reports a cancel instead of the exception message.
     */
    public void cancelDownload() {
        running = false;
        if (call != null) {
            call.cancel();
        }
    }

    private static final long TIMEOUT_SECONDS = 30L;

    @Override
    public void onPostExecute(DownloadResult result) {
        super.onPostExecute(result);
        lastProgress = -1;
        if (listener != null) {
            // The listener is nulled before the callback, so a result is delivered only once and
            // later progress updates are dropped.
            DownloadListener l = listener;
            listener = null;
            File file = result.getFile();
            // Success needs an existing file. Every other outcome, including a cancel, is passed
            // to onFailed with its message.
            if (file != null && file.exists()) {
                l.onSuccess(file);
            } else {
                l.onFailed(result.getError());
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    public DownloadResult doInBackground(String... params) {
        DownloadResult result = null;
        if (params == null || params.length == 0) {
            return new DownloadResult("未知的下载地址");
        }
        // params must hold at least the URL and the output directory.
        if (params.length <= 1) {
            return new DownloadResult("未知的输出路径");
        }
        String path = params[0];
        String fileName;
        // A third parameter overrides the name. Otherwise the name matches
        // DownloadManager.buildFileName, so getDownloadedFile can locate the file.
        if (params.length > 2) {
            fileName = params[2];
        } else {
            fileName = DownloadManager.getInstance().buildFileName(path);
        }
        String dir = params[1];

        // The call is stored in a field so that cancelDownload, running on another thread, can
        // cancel it mid-transfer.
        call = new OkHttpClient.Builder()
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .proxy(App.getInstance().isDevelop() ? null : Proxy.NO_PROXY)
                .build()
                .newCall(new Request.Builder().get().url(path).build());

        File file = new File(dir, fileName);
        FileOutputStream os = null;
        Response response = null;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // OkHttp reports -1 when the length is unknown, which the progress formula below
                // handles by staying at 0.
                long total = body.contentLength();
                InputStream is = body.byteStream();
                os = new FileOutputStream(file);
                int len;
                final int BUFFER = 1024;
                byte[] bs = new byte[BUFFER];
                int totalProgress = 0;
                while ((len = is.read(bs)) != -1) {
                    if (running) {
                        os.write(bs, 0, len);
                        totalProgress += len;
                        // without a content length the progress is unknown and stays 0
                        int progress = total > 0 ? (int) (totalProgress * 1.0f / total * 100) : 0;
                        // For a 2048-byte body read in two full 1024-byte chunks, 50 and then 100
                        // are published; repeated percentages are skipped.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            publishProgress(progress);
                        }
                    } else {
                        try {
                            is.close();
                            os.close();
                        } catch (Throwable e) {
                        }
                        // a partial file must not pass for a downloaded package
                        file.delete();
                        return new DownloadResult("取消下载");
                    }
                }

                is.close();
                os.close();
                result = new DownloadResult(file);
            } else {
                // the error body tells why the download failed
                result = new DownloadResult(response.body().string());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A partial file is deleted only if the output stream was opened; failing before that
            // leaves no file behind.
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable ignored) {
                }
                file.delete();
            }
            // running tells a real failure apart from the exception that a cancelled call
            // produces.
            result = new DownloadResult(running ? e.getMessage() : "取消下载");
        } finally {
            // The finally block also runs for the early cancel return, so the response is always
            // released.
            if (response != null) {
                response.close();
            }
        }
        if (result == null) {
            result = new DownloadResult("下载失败");
        }
        return result;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Resets state in case the same fields were changed before execute.
        running = true;
        lastProgress = -1;
    }


}
