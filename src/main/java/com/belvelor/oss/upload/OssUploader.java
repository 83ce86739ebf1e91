/*
 * Uploads images and files to OSS with temporary STS credentials, reporting progress and a result
 * URL through UploadCallback. Every upload method first calls initClient, which builds a new
 * client from the given endpoint and credentials and creates the shared day formatter on first
 * use, then builds a PutObjectRequest keyed under fileDir and starts it asynchronously. On success
 * the public URL for the same key is passed through RxSchedulers.gatewayUrl and handed back; on
 * any failure the callback receives null instead.
 */
package com.belvelor.oss.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belvelor.core.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OssUploader {
    /**
     * Replaced by initClient at the start of each upload; the success callbacks read it when they
     * presign the result URL.
     */
    private OSS ossClient;
    /**
     * Created lazily by initClient, so it stays null until the first upload and every dated key
     * depends on initClient having run first.
     */
    private SimpleDateFormat dateFormat;

    private static OssUploader instance = null;

    public static OssUploader getInstance() {
        return instance == null ? instance == null ? new OssUploader() : instance : instance;
    }

    /**
     * Sets up the client for one upload: the endpoint goes through RxSchedulers.gatewayUrl, the
     * result becomes the client's endpoint and its host is passed to setIpWithHeader, while ak, sk
     * and token feed the STS credential provider.
     */
    private void initClient(Context context, String endpoint, String ak, String sk, String token) {
        if (dateFormat == null) {
            // Gives an eight-digit stamp of four-digit year, two-digit month and two-digit day,
            // used as a folder name in dated keys.
            dateFormat = new SimpleDateFormat("yyyyMMdd");
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ak, sk,
                token) {
            @Override
            public OSSFederationToken getFederationToken() {
                return super.getFederationToken();
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        // ClientConfiguration takes milliseconds, so both timeouts are 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String url = RxSchedulers.gatewayUrl(endpoint);
        conf.setIpWithHeader(android.net.Uri.parse(url).getHost()); // the Host an address endpoint is sent
        ossClient = new OSSClient(context, url, credentialProvider, conf);
    }

    /**
     * @param imgPath     一定要为图片的绝对路径
     */
    public void uploadImage(Context context, final UploadCallback callback, String imgName, String imgPath, String endpoint, final String bucket, final String fileDir, final String accessKeyId, final String secretKeyId, final String secrityToken) {
        // Must come first: it creates ossClient, which the put and the callbacks use.
        initClient(context, endpoint, accessKeyId, secretKeyId, secrityToken);
        PutObjectRequest put;
        // Only the exact suffixes ".gif" and ".GIF" are uploaded as is, so a path ending ".Gif" is
        // compressed; every other path is replaced by whatever ImageCompressor.compress returns
        // for it.
        if (imgPath.endsWith(".gif") || imgPath.endsWith(".GIF")) {
            // The key is fileDir, a slash, then imgName: fileDir "avatar" with imgName "a.png"
            // gives "avatar/a.png".
            put = new PutObjectRequest(bucket, fileDir + "/" + imgName, imgPath);
        } else {
            put = new PutObjectRequest(bucket, fileDir + "/" + imgName, ImageCompressor.compress(imgPath));
        }
        Logger.info("talk","------img_name:"+imgName);
        Logger.info("talk","------imgPath:"+imgPath);

        // Forwards each SDK progress report unchanged, as bytes sent so far and total bytes.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                callback.inProgress(currentSize,totalSize);
            }
        });

        // Returns without waiting; the outcome arrives only through onFailure or onSuccess below.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String exceptionMsg = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    exceptionMsg = clientExcepion.toString();
                }
                // When both exceptions are present, the service exception's text replaces the
                // client one in the log line.
                if (serviceException != null) {
                    // 服务异常
                    Logger.info("talk  ErrorCode", serviceException.getErrorCode());
                    Logger.info("talk  RequestId", serviceException.getRequestId());
                    Logger.info("talk  HostId", serviceException.getHostId());
                    Logger.info("talk  RawMessage", serviceException.getRawMessage());
                    exceptionMsg = serviceException.toString();
                }
                Logger.info("talk", "oss onFailure info " + exceptionMsg);
                // Failure is reported by passing null to successImg, so callers must treat a null
                // URL as a failed upload.
                callback.successImg(null);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.info("talk", "------getRequestId:" + result.getRequestId());
                // Rebuilds the same key as the put, presigns a public URL for it and maps that
                // through RxSchedulers.gatewayUrl before returning it.
                String path = RxSchedulers.gatewayUrl(ossClient.presignPublicObjectURL(bucket, fileDir + "/" + imgName));
                callback.successImg(path);
            }


        });


    }


    /**
     * Same flow as uploadImage, but the key gains a day folder: fileDir, the eight-digit stamp, a
     * slash, then imgName. Nothing is inserted between fileDir and the stamp, so fileDir "img/"
     * gives "img/" plus the stamp plus "/a.png", while "img" runs straight into the digits.
     */
    public void uploadImageByDate(Context context, final UploadCallback callback, String imgName, String imgPath, String endpoint, final String bucket, final String fileDir, final String accessKeyId, final String secretKeyId, final String secrityToken) {
        // Must precede dateFormat.format below, since initClient is where the formatter is
        // created.
        initClient(context, endpoint, accessKeyId, secretKeyId, secrityToken);
        PutObjectRequest put;
        // Captured once and final so the success callback formats this same moment; formatting a
        // fresh time there could name a different day folder if the upload crosses midnight.
        final Date date = new Date();
        date.setTime(System.currentTimeMillis());
        if (imgPath.endsWith(".gif") || imgPath.endsWith(".GIF")) {
            put = new PutObjectRequest(bucket, fileDir + dateFormat.format(date) + "/" + imgName, imgPath);
        } else {
            put = new PutObjectRequest(bucket, fileDir + dateFormat.format(date) + "/" + imgName, ImageCompressor.compress(imgPath));
        }
        Logger.info("talk","------img_name:"+imgName);
        Logger.info("talk","------imgPath:"+imgPath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                callback.inProgress(currentSize,totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String exceptionMsg = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    exceptionMsg = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.info("talk  ErrorCode", serviceException.getErrorCode());
                    Logger.info("talk  RequestId", serviceException.getRequestId());
                    Logger.info("talk  HostId", serviceException.getHostId());
                    Logger.info("talk  RawMessage", serviceException.getRawMessage());
                    exceptionMsg = serviceException.toString();
                }
                Logger.info("talk", "oss onFailure info " + exceptionMsg);
                // Same null-URL failure signal as uploadImage.
                callback.successImg(null);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.info("talk", "------getRequestId:" + result.getRequestId());
                // Uses the captured date, so the presigned key matches the uploaded one.
                String path = RxSchedulers.gatewayUrl(ossClient.presignPublicObjectURL(bucket, fileDir + dateFormat.format(date) + "/" + imgName));
                callback.successImg(path);
            }


        });


    }

    /**
     * Uploads any file without compression, using the same dated key layout as uploadImageByDate
     * and the same callback methods, so a finished file is also reported through successImg.
     */
    public void uploadFile(Context context, final UploadCallback callback, String fileName, String filePath, String endpoint, final String bucket, final String fileDir, final String accessKeyId, final String secretKeyId, final String secrityToken) {
        initClient(context, endpoint, accessKeyId, secretKeyId, secrityToken);
        final Date date = new Date();
        date.setTime(System.currentTimeMillis());
        PutObjectRequest put = new PutObjectRequest(bucket, fileDir + dateFormat.format(date) + "/" + fileName, filePath);
        ObjectMetadata meta = new ObjectMetadata();
        meta.setHeader("Content-Disposition", "attachment"); // 下载时作为附件处理
        // The metadata must be on the request before asyncPutObject starts it, since it travels
        // with the upload.
        put.setMetadata(meta);

        Logger.info("talk","------fileName:"+fileName);
        Logger.info("talk","------filePath:"+filePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                callback.inProgress(currentSize,totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String exceptionMsg = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    exceptionMsg = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.info("talk  ErrorCode", serviceException.getErrorCode());
                    Logger.info("talk  RequestId", serviceException.getRequestId());
                    Logger.info("talk  HostId", serviceException.getHostId());
                    Logger.info("talk  RawMessage", serviceException.getRawMessage());
                    exceptionMsg = serviceException.toString();
                }
                Logger.info("talk", "oss onFailure info " + exceptionMsg);
                // A failed file upload is likewise reported as successImg(null).
                callback.successImg(null);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.info("talk", "------getRequestId:" + result.getRequestId());
                // The captured date keeps this key equal to the one the put wrote.
                String path = RxSchedulers.gatewayUrl(ossClient.presignPublicObjectURL(bucket, fileDir + dateFormat.format(date) + "/" + fileName));
                callback.successImg(path);
            }


        });


    }

    /**
     * Receives progress as byte counts and the final outcome: successImg gets the gateway-mapped
     * public URL on success and null on any failure.
     */
    public interface UploadCallback{
        void successImg(String url);
        void inProgress(long currentSize, long totalSize);
    }
}
