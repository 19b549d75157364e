/*
 * Makes HTTP requests with HttpURLConnection: a blocking form-encoded GET or POST that returns the
 * body, a multipart upload, and a file download, the last two reporting through ReqCallBack.
 * getInstance lazily creates one shared instance. That instance holds only a Handler on the main
 * looper, which successCallBack, failedCallBack and progressCallBack use so that every callback
 * runs on the main thread. requestSyn and upLoadFile block the calling thread, while downLoadFile
 * hands its work to ThreadUtil.runOnBackThread. All three use setTimeout, treat only 2xx statuses
 * as success and disconnect in finally.
 */
package com.sylerex.henancxt.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求管理类：同步请求、上传文件、下载文件
 */

public class RequestManager {

    /**
     * Only TYPE_GET is compared, so any other type value, not just 1, takes the POST branch.
     */
    private static final int TYPE_GET = 0; //GET请求，与 Request.Method.GET 相同
    private static final int TYPE_POST = 1; //POST请求，与 Request.Method.POST 相同
    private static final String CHARSET = "UTF-8";
    /**
     * Both values are in milliseconds: 10 s to connect and 30 s allowed between reads, which does
     * not limit the total transfer time.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RequestManager mInstance;
    //回调到主线程
    private Handler mainHandler;

    private RequestManager(Context context) {
        // The context is not kept; using the main looper makes callbacks run on the UI thread
        // whatever thread the request ran on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static RequestManager getInstance(Context context) {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances. The context argument of later
        // calls is ignored.
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 同步请求（在子线程调用）
     *
     * @param url    接口地址
     * @param type   0 GET，1 POST
     * @param params 请求参数
     * @return 返回的内容，失败返回 null
     */
    public String requestSyn(String url, int type, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            String query = buildQuery(params);
            if (type == TYPE_GET) {
                // Example: url "a/b?x=1" with params {k: v} becomes "a/b?x=1&k=v"; without an
                // existing '?', one is added. Empty params leave the url unchanged.
                String getUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
                conn = (HttpURLConnection) new URL(getUrl).openConnection();
                conn.setRequestMethod("GET");
                setTimeout(conn);
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                setTimeout(conn);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                byte[] body = query.getBytes(CHARSET);
                // Fixed-length mode sends a Content-Length equal to the encoded body size.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request if needed and blocks until the status arrives.
            int code = conn.getResponseCode();
            // Any status outside 200..299 returns null, the same result as an exception, so the
            // caller never sees the status code.
            if (code < 200 || code >= 300) {
                Logger.e("请求失败--%s--%s", code, url);
                return null;
            }
            return readString(conn.getInputStream());
        } catch (Exception e) {
            Logger.e("请求异常--%s--%s", url, e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 上传文件（表单 multipart/form-data，在子线程调用），结果回调到主线程
     *
     * @param url      接口地址
     * @param params   参数：String、Integer 为普通字段，File 为文件，List&lt;File&gt; 为同名的多个文件
     * @param callBack 回调，成功时返回服务器返回的内容
     */
    public <T> void upLoadFile(String url, Map<String, Object> params, final ReqCallBack<T> callBack) {
        // A random boundary of four dashes plus 32 hex characters makes it unlikely that file
        // content contains the separator.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            setTimeout(conn);
            conn.setDoOutput(true);
            // Chunk length 0 selects the default chunk size; the body length is not known in
            // advance because files are streamed as they are read.
            conn.setChunkedStreamingMode(0);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                // Parts are written in the map's iteration order. A List value writes one part per
                // item under the same name, with File items as file parts and other items as
                // fields.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof File) {
                        writeFilePart(out, boundary, entry.getKey(), (File) value);
                    } else if (value instanceof List) {
                        for (Object item : (List) value) {
                            if (item instanceof File) {
                                writeFilePart(out, boundary, entry.getKey(), (File) item);
                            } else {
                                writeFieldPart(out, boundary, entry.getKey(), item);
                            }
                        }
                    } else {
                        writeFieldPart(out, boundary, entry.getKey(), value);
                    }
                }
            }
            // The closing boundary carries two trailing dashes. It is written even when params is
            // null, which gives a body with no parts.
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger.e("上传失败--%s--%s", code, url);
                failedCallBack("上传失败", callBack);
                return;
            }
            String result = readString(conn.getInputStream());
            Logger.i("上传成功--%s", result);
            // The result is always a String cast unchecked to T, so the callback must be typed for
            // String.
            successCallBack((T) result, callBack);
        } catch (Exception e) {
            Logger.e("上传异常--%s--%s", url, e.toString());
            failedCallBack("上传失败", callBack);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 下载文件（在子线程下载），结果回调到主线程
     *
     * @param fileUrl  下载地址
     * @param destDir  保存目录
     * @param fileName 保存的文件名
     * @param callBack 回调，成功时返回保存的文件；为 ReqProgressCallBack 时回调下载进度
     */
    public <T> void downLoadFile(final String fileUrl, final String destDir, final String fileName, final ReqCallBack<T> callBack) {
        // Returns at once; everything below runs inside the runnable, and the outcome arrives only
        // through the callbacks.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(destDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // An existing file with this name is overwritten when the FileOutputStream opens
                // it.
                File file = new File(dir, fileName);
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    conn = (HttpURLConnection) new URL(fileUrl).openConnection();
                    conn.setRequestMethod("GET");
                    setTimeout(conn);
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        Logger.e("下载失败--%s--%s", code, fileUrl);
                        failedCallBack("下载失败", callBack);
                        // This return still runs the finally block, which disconnects; no file has
                        // been opened yet.
                        return;
                    }
                    // getContentLength is -1 when the server sends no length, and progress is then
                    // not reported at all.
                    long total = conn.getContentLength();
                    long current = 0;
                    is = conn.getInputStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        if (total > 0) {
                            // One main-thread post per read. If each read fills the 8 KB buffer, a
                            // total of 20000 reports 8192, 16384, then 20000.
                            progressCallBack(total, current, callBack);
                        }
                    }
                    fos.flush();
                    fos.close();
                    // Setting fos to null marks it closed, so the catch block will not close it
                    // again if a later step throws.
                    fos = null;
                    Logger.i("下载成功--%s", file.getPath());
                    // The value passed is a File cast unchecked to T, so the callback must be
                    // typed for File.
                    successCallBack((T) file, callBack);
                } catch (Exception e) {
                    Logger.e("下载异常--%s--%s", fileUrl, e.toString());
                    // The stream is closed before the delete below, so the half-written file is no
                    // longer held open.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        fos = null;
                    }
                    //删除下载了一半的文件
                    file.delete();
                    failedCallBack("下载失败", callBack);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    //---------------------------------------------------------------------------------

    private void setTimeout(HttpURLConnection conn) {
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
    }

    /**
     * 参数拼接成 key=value&key=value（UTF-8 编码）
     */
    private String buildQuery(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // A null value is sent as empty, so {a: null} gives "a=". Keys and values are
                // URL-encoded, so '&' or '=' inside them cannot split pairs.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=").append(URLEncoder.encode(value, CHARSET));
            }
        }
        return sb.toString();
    }

    private void writeFieldPart(DataOutputStream out, String boundary, String name, Object value) throws IOException {
        // A null value gives an empty part; other objects are sent as their toString text.
        String text = value == null ? "" : value.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n");
        sb.append("Content-Type: text/plain; charset=").append(CHARSET).append("\r\n");
        sb.append("\r\n");
        sb.append(text).append("\r\n");
        out.write(sb.toString().getBytes(CHARSET));
    }

    private void writeFilePart(DataOutputStream out, String boundary, String name, File file) throws IOException {
        // The type is guessed from the file extension alone; an unknown extension falls back to
        // application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"; filename=\"").append(file.getName()).append("\"\r\n");
        sb.append("Content-Type: ").append(contentType).append("\r\n");
        sb.append("\r\n");
        out.write(sb.toString().getBytes(CHARSET));
        FileInputStream fis = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = fis.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            fis.close();
        }
        // Each part ends with CRLF before the next boundary line.
        out.write("\r\n".getBytes(CHARSET));
    }

    private String readString(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } finally {
            // The caller's stream is closed in all cases; the whole body is then decoded as UTF-8
            // whatever charset the response declares.
            is.close();
        }
        return new String(bos.toByteArray(), CHARSET);
    }

    /**
     * 成功回调（主线程）
     */
    private <T> void successCallBack(final T result, final ReqCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the post still happens but does nothing.
                if (callBack != null) {
                    callBack.onReqSuccess(result);
                }
            }
        });
    }

    /**
     * 失败回调（主线程）
     */
    private <T> void failedCallBack(final String errorMsg, final ReqCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 进度回调（主线程）
     */
    private <T> void progressCallBack(final long total, final long current, final ReqCallBack<T> callBack) {
        // For a plain ReqCallBack, progress is dropped without posting anything to the main
        // thread.
        if (!(callBack instanceof ReqProgressCallBack)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((ReqProgressCallBack<T>) callBack).onProgress(total, current);
            }
        });
    }

    /**
     * 请求回调
     */
    public interface ReqCallBack<T> {
        /**
         * 响应成功
         */
        void onReqSuccess(T result);

        /**
         * 响应失败
         */
        void onReqFailed(String errorMsg);
    }

    /**
     * 带进度的回调
     */
    public interface ReqProgressCallBack<T> extends ReqCallBack<T> {
        /**
         * 进度
         */
        void onProgress(long total, long current);
    }

}
