/*
 * Retrofit client for a separate CPD service, where the caller supplies the request address on
 * each call. Both methods return raw Gson JsonObject responses with no BaseResponse wrapper.
 * CpdApiHolder builds the client on first use and reuses it.
 */
package com.seltalia.goldspace.net;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.http.POST;

public interface CpdApi {


    @GET
    rx.Observable<JsonObject> getCpdDetail(@Url String params);

    @POST
    rx.Observable<JsonObject> postCpdDetail(@Url String postUrl,
                                                     @Body RequestBody req);



    class CpdApiHolder {
        private static CpdApi instance;

        /**
         * Unlike ApiService, no AuthInterceptor is added, timeouts are 10 seconds, and the plain
         * GsonConverterFactory is used, so a 401 status triggers no logout.
         */
        private static CpdApi createService() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(true);
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(builder.build());
            retrofitBuilder.baseUrl(System.getProperty("goldspace.cpd", "http://cpd.backend.example:8111/api/cpd/1/detail/"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.createDefault());
            retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            Retrofit retrofit = retrofitBuilder.build();
            return retrofit.create(CpdApi.class);
        }

        public static CpdApi getInstance() {

            if (instance == null) {
                instance = createService();
            }

            return instance;
        }

    }


}
