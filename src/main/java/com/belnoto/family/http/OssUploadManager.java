/*
 * Uploads local images to an OSS bucket and hands back public URLs. Each upload runs on the RxJava
 * io scheduler, and its result is delivered on the Android main thread. Paths that already look
 * like URLs are passed through without uploading. One client is built per manager from a
 * configuration, with OssTokenManager supplying STS credentials. Object keys are the manager's
 * folder followed by a generated unique name.
 */
package com.belnoto.family.http;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.belnoto.family.App;
import com.belnoto.family.util.MD5Tools;
import com.belnoto.family.util.MethodUtil;
import com.belnoto.family.util.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OssUploadManager {
    /**
     * Endpoint, bucket and public URL prefix can each be overridden by a system property; each
     * otherwise falls back to the default given here.
     */
    private static final String ENDPOINT = System.getProperty("family.oss.endpoint", "https://oss-cn-shanghai.aliyuncs.com");
    private static final String BUCKET = System.getProperty("family.oss.bucket", "example-bucket");
    private static final String URL_PREFIX = System.getProperty("family.oss.url", "https://static.cdn-host.example/");
    /**
     * Built once in the constructor and reused for every upload by this manager.
     */
    private OSSClient client;
    /**
     * Put directly in front of each generated file name, so it must end with a separator if the
     * keys should sit in a directory.
     */
    private String folder;

    public OssUploadManager(String folder) {
        this.folder = folder;
        initClient();
    }

    private String formAliPath(PutObjectRequest request) {
        return URL_PREFIX + request.getObjectKey();
    }

    private String getFileName() {
        // Hashing the token with the current millisecond and a random UUID keeps names apart across
        // users and calls, even within one millisecond. The suffix is always .jpg, whatever the file
        // holds.
        return MethodUtil.getyyMMdd() + "_" + MD5Tools.md5(SpUtil.readString("token") + "-" + System.currentTimeMillis() + "-" + UUID.randomUUID()) + ".jpg";
    }

    private String getVideoFileName() {
        return "familyVideo_" + MethodUtil.getyyMMdd() + "_" + MD5Tools.md5(SpUtil.readString("token") + "-" + System.currentTimeMillis() + "-" + UUID.randomUUID()) + ".mp4";
    }

    /**
     * Both timeouts are in milliseconds, so 20 * 1000 is 20 seconds.
     */
    private void initClient() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(20 * 1000); // 连接超时
        conf.setSocketTimeout(20 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The client asks this provider for STS credentials whenever it needs them.
        OssTokenManager ossTokenManager = new OssTokenManager();
        // The SDK sends an IP endpoint's requests with this Host header (unset, it fails on a null one).
        conf.setIpWithHeader(java.net.URI.create(ENDPOINT).getAuthority());
        client = new OSSClient(App.getAppContext(), ENDPOINT, ossTokenManager, conf);
    }

    /**
     * Any string containing "http" anywhere counts as a URL and is returned unchanged rather than
     * uploaded; null or empty counts as not a URL.
     */
    private boolean isUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.contains("http") || url.contains("https");
    }

    /**
     * The put runs on an io thread and the callback on the main thread. A URL path is echoed back.
     * A local path is uploaded and URL_PREFIX plus its object key is returned, so exactly one of
     * the two callbacks fires.
     */
    public void uploadImage(String path, UploadImageCallback callback) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (!isUrl(path)) {
                    String objectKey = folder + getFileName();
                    try {
                        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, path);
                        // A synchronous put that blocks the io thread until OSS answers or the
                        // retries run out.
                        client.putObject(put);
                        String url = URL_PREFIX + objectKey;
                        emitter.onNext(url);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        // After onError the emitter is terminated, so the onComplete below is
                        // ignored.
                        emitter.onError(e);
                    } catch (ServiceException e) {
                        emitter.onError(e);
                    }
                } else {
                    emitter.onNext(path);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(String url) {
                                   callback.uploadSuccess(url);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Only the message is passed on, and it may be null.
                                   callback.uploadFailure(e.getMessage());
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }


    /**
     * Paths are handled in order on one io thread, collecting their URLs. onSuccess fires once
     * with the whole list, or onFailure fires on the first error. After an error the loop still
     * uploads the remaining local files, but their URLs are dropped. An empty list gives onSuccess
     * with an empty list.
     */
    public void uploadImage(final List<String> paths, UploadImageListener listener) {

        // Only touched in onNext on the main thread, and it keeps the order of paths because the
        // uploads run one after another.
        List<String> urlList = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                for (String path : paths) {
                    if (isUrl(path)) {
                        emitter.onNext(path);
                    } else {
                        File file = new File(path);
                        // Missing or zero-length files are skipped without error, so the list can
                        // be shorter than paths. For example, three paths with one empty file
                        // yield two URLs.
                        if (file.exists() && file.length() != 0) {
                            String objectKey = folder + getFileName();
                            try {
                                PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, path);
                                client.putObject(put);
                                String url = URL_PREFIX + objectKey;
                                emitter.onNext(url);
                            } catch (ClientException e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            } catch (ServiceException e) {
                                emitter.onError(e);
                            }
                        }
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String url) {
                urlList.add(url);
            }

            @Override
            public void onComplete() {
                listener.onSuccess(urlList);
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailure(e.getMessage());
            }
        });
    }
}
