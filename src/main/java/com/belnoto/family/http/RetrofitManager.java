/*
 * Builds and caches one API service per host type. getInstance creates it on the first request for
 * that type and returns the same instance afterwards. Its OkHttp client reads the saved token on
 * every request and, if it is non-empty, adds it as a bearer Authorization header, so a token
 * saved after creation is still used.
 */
package com.belnoto.family.http;

import android.text.TextUtils;
import android.util.SparseArray;

import com.belnoto.family.constant.HostType;
import com.belnoto.family.util.SpUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client per backend. Each request carries the saved token as a bearer token.
 */
public class RetrofitManager {

    /**
     * Keyed by host type; it is read and written only inside the synchronized getInstance.
     */
    private static final SparseArray<RetrofitManager> MANAGERS = new SparseArray<>();

    private final ApiServices apiServices;

    private RetrofitManager(int hostType) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = SpUtil.readString("token");
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        apiServices = new Retrofit.Builder()
                .baseUrl(HostType.host(hostType) + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServices.class);
    }

    public static synchronized RetrofitManager getInstance(int hostType) {
        RetrofitManager manager = MANAGERS.get(hostType);
        if (manager == null) {
            manager = new RetrofitManager(hostType);
            MANAGERS.put(hostType, manager);
        }
        return manager;
    }

    public ApiServices getApiServices() {
        return apiServices;
    }
}
