/*
 * Declares the calls Retrofit turns into HTTP requests against the base address ApiClient sets.
 * Each returns a Call that the caller enqueues or executes. Login and the form posts send
 * url-encoded fields, and the user and push-token calls carry the Authorization header. Posts,
 * categories, quotes and media are read without one.
 */
package com.draverix.career.Networking;

import com.draverix.career.MVP.Model.Categories;
import com.draverix.career.MVP.Model.Media;
import com.draverix.career.MVP.Model.Posts;
import com.draverix.career.MVP.Model.loginModels.LoginModel;
import com.draverix.career.MVP.Model.loginModels.RefreshToken;
import com.draverix.career.MVP.Model.quizModel.QuizCategoryModel;
import com.draverix.career.MVP.Model.quoteModels.QuoteModel;
import com.draverix.career.MVP.Model.tokenModels.TokenModel;
import com.draverix.career.MVP.Model.userModels.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The site's WordPress REST API with a JWT login. Each authorization is the stored "Bearer ..."
 * value.
 */
public interface APIService {

    /**
     * Posts the user name and password as form fields. The answer's token is what later goes into
     * the Authorization header.
     */
    @FormUrlEncoded
    @POST("wp-json/jwt-auth/v1/token")
    Call<LoginModel> login(@Field("username") String username, @Field("password") String password);

    /**
     * Sends the current authorization and reads a RefreshToken from the answer.
     */
    @POST("wp-json/jwt-auth/v1/token/refresh")
    Call<RefreshToken> refreshToken(@Header("Authorization") String authorization);

    /**
     * Registers a push token, with the device type and id, for the user the authorization names.
     */
    @FormUrlEncoded
    @POST("wp-json/app/v1/push-token")
    Call<TokenModel> saveToken(@Header("Authorization") String authorization, @Field("token") String pushToken,
                               @Field("device_type") String deviceType, @Field("device_id") String deviceId);

    @GET("wp-json/wp/v2/users/me")
    Call<UserModel> fetchUserData(@Header("Authorization") String authorization);

    /**
     * The profile update and the password change share this endpoint and method. Which entries go
     * into the map decides what changes.
     */
    @FormUrlEncoded
    @POST("wp-json/wp/v2/users/me")
    Call<UserModel> updateUserProfile(@Header("Authorization") String authorization, @FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("wp-json/wp/v2/users/me")
    Call<UserModel> updateUserPassword(@Header("Authorization") String authorization, @FieldMap HashMap<String, String> fields);

    @GET("wp-json/app/v1/quotes")
    Call<ArrayList<QuoteModel>> getQuotes();

    /**
     * perPage sets the page size, and categories beyond it are not returned by this call.
     */
    @GET("wp-json/wp/v2/categories")
    Call<List<Categories>> getCategories(@Query("per_page") int perPage);

    @GET("wp-json/app/v1/quiz-categories")
    Call<List<QuizCategoryModel>> getQuizCategories();

    /**
     * Every map entry becomes a query parameter. For example, SearchResultActivity sends
     * per_page=100 and search=RESUME.
     */
    @GET("wp-json/wp/v2/posts")
    Call<List<Posts>> getPosts(@QueryMap Map<String, String> query);

    /**
     * Takes a featured_media id from Posts and returns that media item with its source_url.
     */
    @GET("wp-json/wp/v2/media/{id}")
    Call<Media> postPicture(@Path("id") int mediaId);
}
