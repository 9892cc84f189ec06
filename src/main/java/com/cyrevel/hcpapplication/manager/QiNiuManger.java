/*
 * Uploads local files to cloud storage with an UploadManager, after first fetching an access token
 * and a domain from the server through Retrofit. A lazily created single instance keeps three maps
 * for uploads in progress: file path to storage key, key to UploadBean progress record, and key to
 * listener. A repeat request for a path still uploading only swaps in the new listener and reports
 * the current percent; any other path starts a fresh token request. When an upload ends, in
 * success or failure, all three entries are removed, so that path can be uploaded again.
 */
package com.cyrevel.hcpapplication.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.cyrevel.hcpapplication.http.BaseCallback;
import com.cyrevel.hcpapplication.http.RetrofitRequest;
import com.cyrevel.hcpapplication.http.RetrofitService;
import com.cyrevel.hcpapplication.http.response.BaseQiNiuResponse;
import com.cyrevel.hcpapplication.utils.ShareUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class QiNiuManger {
    private static final String TAG = "qiniuManger";
    private static QiNiuManger qiNiuManger;
    private HashMap<String, String> uploadBeanKeyHash;
    private HashMap<String, UploadBean> uploadBeanHash;
    private HashMap<String, UploadListener> uploadListenerHash;
    private UploadManager uploadManager;

    private QiNiuManger() {
    }

    /**
     * The instance is created and init runs on the first call; later calls reuse it.
     */
    public static QiNiuManger getInstance() {
        if (qiNiuManger == null) {
            qiNiuManger = new QiNiuManger();
            qiNiuManger.init();
        }
        return qiNiuManger;
    }

    private void init() {
        // Files above 1024*1024 bytes go up in 512 KiB chunks, so a 3 MiB file is sent as 6
        // chunks; uploads use HTTPS and a fixed zone0.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone0)
                .build();
        uploadManager = new UploadManager(config);

        uploadBeanHash = new HashMap<>();
        uploadBeanKeyHash = new HashMap<>();
        uploadListenerHash = new HashMap<>();
    }

    public void uploadFile(String filePath, UploadListener uploadListener) {
        final File file = new File(filePath);
        // A missing file is reported at once and nothing is stored in the maps.
        if (!file.exists()) {
            uploadListener.onUploadError(filePath, "没有找到文件");
            return;
        }
        //判断是否上传过
        if (uploadBeanKeyHash.containsKey(filePath)) {
            // Uploads are matched by path: the running upload keeps going, a non-null listener
            // replaces the earlier one, and it gets the last recorded percent.
            String key = uploadBeanKeyHash.get(filePath);
            UploadBean uploadBean = uploadBeanHash.get(key);
            if (uploadListener != null) {
                uploadListenerHash.put(key, uploadListener);
                uploadListener.onUploading(uploadBean.getPercent());
            }
        } else {
            // No upload for this path is running, so onUploadStart fires and the token request
            // runs asynchronously.
            requestToken(filePath, uploadListener);
        }
    }

    private void requestToken(String filePath, UploadListener uploadListener) {
        RetrofitService retrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
        if (uploadListener != null) {
            uploadListener.onUploadStart(filePath);
        }
        // On failure, the server code goes into the error message, so code 500 gives a message
        // ending in "(500)".
        retrofitService.getQiNiuAccessToken().enqueue(new BaseCallback<BaseQiNiuResponse>(false) {
            @Override
            public void onSuccess(BaseQiNiuResponse baseResponse) {
                String accessToken = baseResponse.getAccessToken();
                String domainUrl = baseResponse.getDomainUrl();
                // Goes on in the private overload, which checks the file again before uploading.
                uploadFile(filePath, accessToken, domainUrl, uploadListener);
            }

            @Override
            public void onFailed(int code, String message) {
                if (uploadListener != null) {
                    uploadListener.onUploadError(filePath, "图片上传失败!(" + code + ")");
                }
            }
        });
    }

    private void uploadFile(String filePath, String accessToken, String domainUrl, UploadListener uploadListener) {
        File file = new File(filePath);
        if (!file.exists()) {
            uploadListener.onUploadError(filePath, "未找到文件");
            return;
        }
        String qiNiuKey = getQiNiuKey(filePath);
        UploadBean uploadBean = new UploadBean();
        uploadBean.setFilePath(filePath);
        uploadBean.setKey(qiNiuKey);
        // All three maps are filled before put starts, so the progress and completion callbacks
        // can find the bean and listener by key.
        uploadBeanKeyHash.put(filePath, qiNiuKey);
        uploadListenerHash.put(qiNiuKey, uploadListener);
        uploadBeanHash.put(qiNiuKey, uploadBean);
        //上传文件
        uploadManager.put(file, qiNiuKey, accessToken, (key, info, response) -> {
            // The listener is looked up when the callback fires, so one that a later uploadFile
            // call put in for the same path gets the result.
            UploadListener uploadHashListener = uploadListenerHash.get(key);
            if (uploadHashListener != null) {
                // Only status 200 counts as success, and the public URL is domainUrl followed by
                // the key with no separator added.
                if (info.statusCode == 200) {
                    uploadHashListener.onUploadSuccess(filePath, key, domainUrl + key);
                } else {
                    // Prepares a Looper on the callback thread if it has none, then posts to a
                    // Handler bound to the main looper, so onUploadError for a failed upload runs
                    // on the main thread.
                    Looper looper = Looper.myLooper();
                    if (looper == null) {
                        Looper.prepare();
                    }
                    // report the error on the main thread
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            uploadHashListener.onUploadError(filePath, info.error);
                        }
                    };
                    handler.sendEmptyMessage(0);
                }
            }
            // Cleanup runs for both outcomes, even with no listener, which frees the path for a
            // new upload.
            UploadBean uploadBeanComplete = uploadBeanHash.get(key);
            if (uploadBeanComplete != null) {
                String pathComplete = uploadBeanComplete.getFilePath();
                uploadBeanKeyHash.remove(pathComplete);
            }
            uploadBeanHash.remove(key);
            uploadListenerHash.remove(key);
        }, new UploadOptions(null, null, false, (key, percent) -> {
            Log.i(TAG, "progress: " + ((Looper.myLooper() != null) ? Looper.myLooper().toString()
                    : ""));
            UploadBean uploadBeanProgress = uploadBeanHash.get(key);
            if (uploadBeanProgress != null) {
                uploadBeanProgress.setPercent(percent);
            }
            UploadListener uploadHashListener = uploadListenerHash.get(key);
            if (uploadHashListener != null) {
                uploadHashListener.onUploading(percent);
            }
        }, null));
    }

    public static String getQiNiuKey(String filePath) {
        return getQiNiuUpLoadFileName(filePath);
    }

    public static String getQiNiuUpLoadFileName(String filePath) {
        String suffix = getFileSuffix(filePath);
        //上传给七牛的文件名
        String upLoadFileName = ShareUtils.getUserBean().getUserId() + "_" + getStringRandom(8) + "_" + new SimpleDateFormat("yyyyMMddHHmmsss").format(new Date()) + "." + suffix;
        return upLoadFileName;
    }

    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        //length为几位数
        for (int i = 0; i < length; i++) {
            // Each position flips a coin between a letter and a digit; a letter adds 0 to 25 to 65
            // ('A') or 97 ('a'), so base 97 plus 3 gives 'd'; a length of 0 returns "".
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    public static String getFileSuffix(String filePath) {
        int dotPosition = filePath.lastIndexOf('.');
        if (dotPosition == -1) {
            return "*/*";
        }
        String ext = filePath.substring(dotPosition + 1, filePath.length()).toLowerCase();
        return ext;
    }

    /**
     * onUploadError also covers a missing file and a failed token request, always with the file
     * path given.
     */
    public interface UploadListener {
        void onUploadStart(String path);

        void onUploading(double percent);

        void onUploadSuccess(String path, String key, String url);

        void onUploadError(String path, String msg);
    }

    /**
     * Progress record for one upload, stored by storage key; since it is an inner class, each
     * instance belongs to the manager.
     */
    public class UploadBean {
        private String filePath;
        private String key;
        private double percent;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }
    }
}
