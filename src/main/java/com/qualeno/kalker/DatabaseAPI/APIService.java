package com.qualeno.kalker.DatabaseAPI;

import com.google.gson.JsonArray;
import com.qualeno.kalker.Data.CaregiverCallItem;
import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.Data.NoteData;
import com.qualeno.kalker.Data.PatientHistoryItem;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Data.QueryItem;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/*
    Retrofit 2 definition of the server API
 */

interface APIService {

    /*
        Register a caregiver
        @Url: "api/register.php"
        @Param: type, name, email, password, phone, avatar, token
        @Response: JsonArray with user data
     */
    @FormUrlEncoded
    @POST("api/register.php")
    Call<JsonArray> registerCaregiver(
            @Field("type") int type,
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("phone") String phoneNumber,
            @Field("avatar") String avatar,
            @Field("token") String token);

    /*
        Register a patient
        @Url: "api/register.php"
        @Param: type, name, email, password, phone, avatar, token, birth, description
        @Response: JsonArray with user data
     */
    @FormUrlEncoded
    @POST("api/register.php")
    Call<JsonArray> registerPatient(
            @Field("type") int type,
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("phone") String phoneNumber,
            @Field("avatar") String avatar,
            @Field("token") String token,
            @Field("birth") String birth,
            @Field("description") String description);

    /*
        Log in user
        @Url: "api/login.php"
        @Param: email, password, token
        @Response: JsonArray with user data
     */
    @FormUrlEncoded
    @POST("api/login.php")
    Call<JsonArray> login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("token") String firebaseToken);


    /*
        Refresh the device token
        @Url: "api/refreshToken.php"
        @Param: token, id, type
        @Response: ResponseBody
     */
    @FormUrlEncoded
    @POST("api/refreshToken.php")
    Call<ResponseBody> refreshToken(
            @Field("token") String token,
            @Field("id") int id,
            @Field("type") int type);

    /*
        Logout
        @Url: "api/logout.php"
        @Param: id, type
        @Response: ResponseBody
     */
    @FormUrlEncoded
    @POST("api/logout.php")
    Call<ResponseBody> logout(
            @Field("id") int id,
            @Field("type") int type);

    /*
        Edit user data
        @Url: "api/edit.php"
        @Param: id, name, email, password, phone, birth, description
        @Response: JSON Array of query items
     */
    @FormUrlEncoded
    @POST("api/edit.php")
    Call<ArrayList<QueryItem>> editUserData(
            @Field("id") int id,
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("phone") String phone,
            @Field("birth") String birth,
            @Field("description") String description);

    /*
        Reset a forgotten password
        @Url: "api/reset.php"
        @Param: email
        @Response: JSON Array of query items
     */
    @FormUrlEncoded
    @POST("api/reset.php")
    Call<ArrayList<QueryItem>> forgotPassword(
            @Field("email") String email);

    /*
        Upload avatar
        @Url: "avatar/upload.php"
        @Param: id, type, avatar (MultipartBody.Part file)
        @Response: JSON Array
     */
    @Multipart
    @POST("avatar/upload.php")
    Call<JsonArray> uploadAvatar(
            @Part("id") RequestBody id,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part avatarFile);

    /*
        @Url: "api/listCaregiver.php"
        @Param: parameter, idPatient, activeCaregiver
        @Response: JSON Array of caregivers
     */
    @FormUrlEncoded
    @POST("api/listCaregiver.php")
    Call<ArrayList<ListItem>> getActiveCaregiver(
            @Field("parameter") int parameter,
            @Field("idPatient") int idPatient,
            @Field("activeCaregiver") int activeCaregiver);


    /*
        @Url: "api/listCaregiver.php"
        @Param: parameter, idPatient, activeCaregiver
        @Response: JSON Array of query items
     */
    @FormUrlEncoded
    @POST("api/listCaregiver.php")
    Call<ArrayList<QueryItem>> chooseActiveCaregiver(
            @Field("parameter") int parameter,
            @Field("idPatient") int id,
            @Field("activeCaregiver") int idCaregiver);


    /*
        @Url: "api/listPatient.php"
        @Param: idCaregiver
        @Response: JSON Array of patients
    */
    @FormUrlEncoded
    @POST("api/listPatient.php")
    Call<ArrayList<ListItem>> patientsList(@Field("idCaregiver") int caregiverId);

    /*
        @Url: "api/patient.php"
        @Param: idPatient
        @Response: JSON Array of a patient
     */
    @FormUrlEncoded
    @POST("api/patient.php")
    Call<ArrayList<Person>> patientProfile(@Field("idPatient") int id);

    /*
        Call
        @Url: "api/sendCall.php"
        @Param: idCall, idPatient, idCaregiver
     */
    @FormUrlEncoded
    @POST("api/sendCall.php")
    Call<Void> sendCall(
            @Field("idCall") int needId,
            @Field("idPatient") int callerId,
            @Field("idCaregiver") int calleeId);

    /*
        Get patient history
        @Url: "api/story.php"
        @Param: idPatient
        @Response: JSON Array of history items
     */
    @FormUrlEncoded
    @POST("api/story.php")
    Call<ArrayList<PatientHistoryItem>> getPatientHistory(@Field("idPatient") int id);

    /*
        Get the personal note
        @Url: "api/note.php"
        @Param: parameter, idPatient, idCaregiver
        @Response: JSON Array
     */
    @FormUrlEncoded
    @POST("api/note.php")
    Call<ArrayList<NoteData>> getNote(
            @Field("parameter") int parameter,
            @Field("idPatient") int pid,
            @Field("idCaregiver") int cid);

    /*
        Caretaker replies to a call
        @Url: "api/replyCall.php"
        @Param: parameter, id(need), idPatient, idCaregiver, reply
     */
    @FormUrlEncoded
    @POST("api/replyCall.php")
    Call<Void> replyCall(
            @Field("parameter") int parameter,
            @Field("id") int needId,
            @Field("idPatient") int pid,
            @Field("idCaregiver") int cid,
            @Field("reply") int reply);

    /*
        Caretaker replies to a call, without a reply field
        @Url: "api/replyCall.php"
        @Param: parameter, id(need), idPatient, idCaregiver
    */
    @FormUrlEncoded
    @POST("api/replyCall.php")
    Call<Void> replyCallPhone(
            @Field("parameter") int parameter,
            @Field("id") int needId,
            @Field("idPatient") int pid,
            @Field("idCaregiver") int cid
    );

    /*
        Save the personal note
        @Url: "api/note.php"
        @Param: parameter, idPatient, idCaregiver, note
        @Response: JSON Array of query items
     */
    @FormUrlEncoded
    @POST("api/note.php")
    Call<ArrayList<QueryItem>> saveNote(
            @Field("parameter") int parameter,
            @Field("idPatient") int pid,
            @Field("idCaregiver") int cid,
            @Field("note") String note);

    /*
        Disconnect accounts
        @Url: "api/delete.php"
        @Param: idCaregiver, idPatient
        @Response: JSON Array of query items
     */
    @FormUrlEncoded
    @POST("api/delete.php")
    Call<ArrayList<QueryItem>> disconnectAccounts(
            @Field("idCaregiver") int idCaregiver,
            @Field("idPatient") int idPatient
    );


    /*
        Get active calls
        @Url: "api/activeCalls.php"
        @Param: idCaregiver, idLast
        @Response: JSON Array of calls
     */
    @FormUrlEncoded
    @POST("api/activeCalls.php")
    Call<ArrayList<CaregiverCallItem>> getActiveCalls(
            @Field("idCaregiver") int idCaregiver,
            @Field("idLast") int idLast);

    /*
        Connect accounts
        @Url: "api/connect.php"
        @Param: idCaregiver, tokenConnection
        @Response: JSON Array
     */
    @FormUrlEncoded
    @POST("api/connect.php")
    Call<JsonArray> connectAccounts(
            @Field("idCaregiver") int id,
            @Field("tokenConnection") String token
    );

    /**
     * Posts to listCaregiver.php, the same endpoint as getActiveCaregiver and
     * chooseActiveCaregiver. Unlike those, it sends only parameter and idPatient, with no
     * activeCaregiver field, and parses the reply as a list of ListItem.
     */
    @FormUrlEncoded
    @POST("api/listCaregiver.php")
    Call<ArrayList<ListItem>> caregiversList(
            @Field("parameter") int parameter,
            @Field("idPatient") int id
    );


}
