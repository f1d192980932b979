package com.evlanex.njhealthy.http;

import com.orhanobut.hawk.Hawk;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client. Its base URL is Hawk "root_url" as read by init(); every request carries the login token.
 */
public class Http {
    public static Http http;

    private final Retrofit retrofit;

    private Http(String rootUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    String token = Hawk.get("token");
                    Request request = chain.request();
                    if (token != null) request = request.newBuilder().header("token", token).build();
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(rootUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** (Re)creates the client; call after Hawk "root_url" is written. */
    public static void init() {
        http = new Http(Hawk.get("root_url"));
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }
}
