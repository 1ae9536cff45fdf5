/*
 * Builds and caches the ApiService that every request goes through. getDefault reads the base URL
 * from Util.getApi on each call and builds a new Retrofit service and OkHttp client only when none
 * exists or the URL has changed. The interceptor looks up the current Activity on every request,
 * so its headers follow the latest login and Activity.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.Util;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit service, at the API base URL of the SDK's settings. Every request carries
 * the headers token and gameid.
 */
public class Api {
    private static ApiService service;
    private static String baseUrl;

    public static synchronized ApiService getDefault() {
        // Needs MaiySDKManager to exist, since getInstance() is null until getInstance(Context)
        // has had an Activity.
        final Context context = MaiySDKManager.getInstance().getActivity();
        String url = Util.getApi(context);
        // Rebuilt on first use and whenever the configured URL differs from the one the cached
        // service was built with.
        if (service == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // Read on each request rather than captured, so a replaced Activity is used for
                // later calls.
                Context current = MaiySDKManager.getInstance().getActivity();
                // header() replaces any value already set; a logged-out user sends an empty token,
                // which is the SPUtils default.
                Request request = chain.request().newBuilder()
                        .header("token", DataUtil.getToken(current))
                        .header("gameid", DeviceUtil.getGameId(current))
                        .build();
                return chain.proceed(request);
            }).build();
            // Retrofit requires the base URL to end with a slash; the relative paths in ApiService
            // resolve against it.
            service = new Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ApiService.class);
            baseUrl = url;
        }
        return service;
    }
}
