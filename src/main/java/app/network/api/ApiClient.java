/*
 * Lazily builds one shared Retrofit instance on the app's base URL with a Gson converter, so every
 * endpoint interface is created from the same client.
 */
package app.network.api;

import com.cynoro.voicecall.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.baseAppUrl())
                .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
