/*
 * Declares form-encoded POST endpoints relative to the Retrofit base URL; each returns a Call that
 * the caller still has to execute or enqueue.
 */
package app.network.api;

import com.cynoro.voicecall.retromodel.AdsModel;
import com.cynoro.voicecall.retromodel.VideoCallUserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Sends the device id and user name as form fields, and the reply is parsed by Gson into the
     * user model.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<VideoCallUserModel> login(@Field("user_device_id") String device_id, @Field("user_name") String user_name);


    @FormUrlEncoded
    @POST("user_block.php")
    Call<VideoCallUserModel> blockUser(@Field("user_id") String user_id, @Field("block_user_id") String block_user_id);


    @FormUrlEncoded
    @POST("add_list.php")
    Call<AdsModel> addList(@Field("app_add_list") String adsId);


}
