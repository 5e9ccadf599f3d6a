/*
 * Wraps the app's HTTP backend in one lazily created object that turns user actions (login,
 * registration, profile edits, notes, patient and caregiver lists, calls) into asynchronous
 * Retrofit requests and hands results to a ServerResponseListener. Each public method reads the
 * current user from AccountManager where it needs an id, enqueues a call, and in onResponse takes
 * the body or, for status 500, parses the error body as the same type through convertResponse. A
 * null result or a network failure goes to queryFailure, which closes the shared progress dialog
 * and shows a generic error dialog; otherwise the payload and a message are wrapped in a
 * ServerResponse. Several methods show ProgressBarDialog before the request and rely on the
 * callback or queryFailure to dismiss it.
 */
package com.qualeno.kalker.DatabaseAPI;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.qualeno.kalker.Data.CaregiverCallItem;
import com.qualeno.kalker.Data.ListItem;
import com.qualeno.kalker.Data.NoteData;
import com.qualeno.kalker.Data.PatientHistoryItem;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Data.QueryItem;
import com.qualeno.kalker.Data.User;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.GCM.DeviceTokenService;
import com.qualeno.kalker.Utils.ResourceProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DatabaseAPI {

    /**
     * Created on the first getInstance call and kept for the rest of the process, so the Retrofit
     * client is built only once.
     */
    private static DatabaseAPI instance = null;

    /**
     * The base URL can be overridden through the JVM system property kalker.apiUrl; otherwise the
     * built-in default is used, and Retrofit needs it to end in a slash so relative endpoint paths
     * resolve under it.
     */
    private final String apiUrl = System.getProperty("kalker.apiUrl", "https://api.example/");

    /**
     * Built once in prepareRequest from the constructor; every request method goes through this
     * generated APIService proxy.
     */
    private APIService apiService;

    private DatabaseAPI() {
        prepareRequest();
    }

    /**
     * Lazy singleton accessor: the first call runs the constructor, which builds the Retrofit
     * service, and later calls return the same object.
     */
    public static DatabaseAPI getInstance()
    {
        if (instance == null) {
            instance = new DatabaseAPI();
        }
        return instance;
    }

    private void prepareRequest() {
        // Configures the Gson used by the Retrofit converter: nulls are written out, map keys that
        // are objects are serialized as structures, and lenient parsing accepts JSON that strict
        // mode would reject.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .enableComplexMapKeySerialization()
                .setLenient()
                .create();

        // Joins the base URL, the Gson converter and the shared OkHttp client from
        // HttpClientProvider, so every endpoint uses the same interceptors and timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(HttpClientProvider.getHttpClient())
                .build();

        apiService = retrofit.create(APIService.class);
    }

    /**
     * Common error path for every request: it closes the progress dialog even when the caller
     * never opened it, logs the event, and shows a message-only dialog without a cancel button.
     * The text comes from the db_response_failure string resource.
     */
    private void queryFailure() {
        ProgressBarDialog.getInstance().dismiss();
        Log.e("DatabaseAPI", "query failure");
        String message = getStringResource(R.string.db_response_failure);
        new MessageDialog.Builder()
                .setMessage(message)
                .showCancelButton(false)
                .build()
                .show();
    }

    //=============================================================
    //                      INTERFACE METHODS
    //=============================================================

    public void loginUser(String email, String password,
                          ServerResponseListener<JsonElement> responseListener) {

        // The progress dialog is closed either on the success path before loginResponse or inside
        // queryFailure, so every outcome of this call clears it.
        ProgressBarDialog.getInstance().show();
        // The push token is sent with the credentials so the server can link this device to the
        // account; the log records only whether a token exists, not its value.
        String token = DeviceTokenService.getToken();
        Log.wtf("login", "token: " + (token != null ? "present" : "null"));
        Call<JsonArray> call = apiService.login(email, password, token);
        call.enqueue(new Callback<JsonArray>()
        {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response)
            {
                // For a non-2xx status Retrofit leaves body() null. For status 500 the server
                // still sends a JSON array in the error body, so it is parsed with the same shape,
                // and any other failing status keeps null and ends in queryFailure.
                JsonArray personDataArray = response.body();
                if(response.code() == 500)
                    personDataArray = convertResponse(response.errorBody(), JsonArray.class);

                if (personDataArray == null) {
                    queryFailure();
                } else {
                    ProgressBarDialog.getInstance().dismiss();
                    // Only the first array element is passed on, since the server wraps the person
                    // record in a single-element array.
                    loginResponse(personDataArray.get(0), responseListener);
                }
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Decides the login result from the numeric id of the returned person object: id 0 means the
     * credentials were rejected, so the listener gets the wrong-login message and null data. Any
     * other id, for example 17, gives OK_MESSAGE with the full JSON object, which the caller can
     * map into a User.
     */
    private void loginResponse(JsonElement personData, ServerResponseListener<JsonElement> responseListener)
    {
        int id = ((JsonObject) personData).get("id").getAsInt();

        if (id == 0) {
            String msg = getStringResource(R.string.db_wrong_login_data);
            ServerResponse<JsonElement> response = new ServerResponse<>(msg, null);
            responseListener.onServerResponse(response);
        }
        else {
            ServerResponse<JsonElement> response = new ServerResponse<>(ServerResponse.OK_MESSAGE, personData);
            responseListener.onServerResponse(response);
        }
    }

    /**
     * Tells the server that the current user is logging out. Patient maps to type 1 and any other
     * user type to 2, so a caregiver with id 5 sends (5, 2). Success is ignored, and only a
     * network failure shows the error dialog.
     */
    public void logoutUser() {
        User user = AccountManager.getInstance().getUser();
        int type =  user.getType() == Person.Type.Patient ? 1 : 2;

        Log.wtf("logoutUser", "id: " + user.getId() + ", type: " + type);

        Call<ResponseBody> call = apiService.logout(user.getId(), type);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }
    /**
     * Registers a patient using the fixed leading argument 1, an empty string in the sixth
     * position, and the device push token, plus birth and description. The result goes to
     * registerResponse, which treats a null array as a failure.
     */
    public void registerPatient(Person patient, String password,
                                ServerResponseListener<JsonElement> responseListener) {

        Call<JsonArray> call = apiService.registerPatient(
                1,
                patient.name,
                patient.email,
                password,
                patient.phone,
                "",
                DeviceTokenService.getToken(), // token
                patient.birth,
                patient.description
        );
        call.enqueue(new Callback<JsonArray>()
        {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response)
            {
                // As in login, a status 500 carries the answer in the error body; registerResponse
                // handles the null left by any other failing status.
                JsonArray user = response.body();
                if(response.code() == 500)
                    user = convertResponse(response.errorBody(), JsonArray.class);
                registerResponse(user, responseListener);
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Same flow as registerPatient but with the fixed leading argument 2 and without birth or
     * description. The response goes through the shared registerResponse.
     */
    public void registerCaregiver(Person caregiver, String password,
                                  ServerResponseListener<JsonElement> responseListener)
    {
        Call<JsonArray> call = apiService.registerCaregiver(
                2,
                caregiver.name,
                caregiver.email,
                password,
                caregiver.phone,
                "",
                DeviceTokenService.getToken() // token
        );
        call.enqueue(new Callback<JsonArray>()
        {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response)
            {
                JsonArray user = response.body();
                if(response.code() == 500)
                    user = convertResponse(response.errorBody(), JsonArray.class);
                registerResponse(user, responseListener);
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Shared result handler for both registration calls. A null array is treated as a query
     * failure. Otherwise the first element's id decides the outcome: 0 means the email is already
     * registered and the listener gets that message with null data, while any other id returns
     * OK_MESSAGE and the created user's JSON object.
     */
    private void registerResponse(JsonArray response, ServerResponseListener<JsonElement> responseListener)
    {
        if (response == null) {
            queryFailure();
        }
        else {
            JsonElement user = response.get(0);
            int id = ((JsonObject) user).get("id").getAsInt();

            if (id == 0) {
                String msg = getStringResource(R.string.db_user_already_exists);
                ServerResponse<JsonElement> serverResponse = new ServerResponse<>(msg, null);
                responseListener.onServerResponse(serverResponse);
            }
            else {
                ServerResponse<JsonElement> serverResponse = new ServerResponse<>(ServerResponse.OK_MESSAGE, user);
                responseListener.onServerResponse(serverResponse);
            }
        }
    }

    /**
     * Asks the server to start password recovery for an email. Both outcomes are reported through
     * the message alone with null data, so the listener must show ServerResponse's message rather
     * than test for OK_MESSAGE.
     */
    public void forgotPassword(String email, ServerResponseListener<Void> listener) {
        Call<ArrayList<QueryItem>> call = apiService.forgotPassword(email);
        call.enqueue(new Callback<ArrayList<QueryItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<QueryItem>> call, Response<ArrayList<QueryItem>> response)
            {
                ArrayList<QueryItem> responseItem = response.body();
                if(response.code() == 500) {
                    // An anonymous TypeToken subclass keeps the generic ArrayList<QueryItem> type
                    // at runtime, which a plain class literal cannot express for Gson.
                    Type token = new TypeToken<ArrayList<QueryItem>>(){}.getType();
                    responseItem = convertResponse(response.errorBody(), token);
                }
                if (responseItem == null) {
                    queryFailure();
                    return;
                }
                // An id of 0 in the first query item means the email is unknown and reuses the
                // wrong-login text; any other id confirms that the recovery message was sent.
                int idResponse = responseItem.get(0).id;

                String responseMessage;
                if (idResponse == 0)
                    responseMessage = getStringResource(R.string.db_wrong_login_data);
                else
                    responseMessage = getStringResource(R.string.forgot_password_message);

                ServerResponse<Void> serverResponse = new ServerResponse<>(responseMessage, null);
                listener.onServerResponse(serverResponse);
            }
            @Override
            public void onFailure(Call<ArrayList<QueryItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Sends the avatar as a multipart upload together with the user id and type as text parts.
     * Caregiver maps to 2 and any other type to 1, which is the reverse of the test used in
     * logoutUser but gives the same mapping.
     */
    public void uploadAvatar(File avatar, ServerResponseListener<String> avatarResponse) {
        User user = AccountManager.getInstance().getUser();
        int userType = user.getType() == Person.Type.Caregiver ? 2 : 1;
        String userIdStr = String.valueOf(user.getId());

        RequestBody id = createTextRequestBody(userIdStr);
        RequestBody type = createTextRequestBody(String.valueOf(userType));
        // The file is streamed from disk by OkHttp when the request is written, so it must still
        // exist when the enqueued call runs.
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), avatar);
        // The form field is named avatar and the uploaded file name is the user id plus .jpg, so
        // user 42 uploads as 42.jpg whatever the local file is called.
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", userIdStr + ".jpg", file);

        Call<JsonArray> call = apiService.uploadAvatar(id, type, part);
        call.enqueue(new Callback<JsonArray>()
        {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response)
            {
                JsonArray responseArray = response.body();
                if(response.code() == 500)
                    responseArray = convertResponse(response.errorBody(), JsonArray.class);
                if (responseArray == null) {
                    queryFailure();
                    return;
                }
                // The stored path is read from the path field of the first element, and its first
                // two characters are dropped before it is handed to the listener. For example, a
                // returned value of xxdir/42.jpg becomes dir/42.jpg.
                String path = ((JsonObject) responseArray.get(0)).get("path").getAsString().substring(2);
                ServerResponse<String> serverResponse = new ServerResponse<>(ServerResponse.OK_MESSAGE, path);
                avatarResponse.onServerResponse(serverResponse);
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Sends profile changes for the logged-in user and builds the User object that should replace
     * the local account after success. Note that the caller's editedUserData is changed in place:
     * its id is overwritten with the current user's id.
     */
    public void editUserData(Person editedUserData, String password,
                             ServerResponseListener<User> listener) {
        User currentUser = AccountManager.getInstance().getUser();
        int userId = currentUser.getId();
        editedUserData.id = userId;
        User updatedUser = new User(editedUserData);
        // if there was no new password given, set old one instead
        if (password == null)
            updatedUser.password = currentUser.password;
        // else set it to newly given password
        else
            updatedUser.password = password;
        // The new User is marked as logged in so that it can replace the current account object
        // directly without a fresh login.
        updatedUser.isLogged = true;

        Call<ArrayList<QueryItem>> call = apiService.editUserData(
                userId,
                editedUserData.name,
                editedUserData.email,
                password, // might be null
                editedUserData.phone,
                editedUserData.birth,
                editedUserData.description
        );
        call.enqueue(new Callback<ArrayList<QueryItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<QueryItem>> call, Response<ArrayList<QueryItem>> response) {
                ArrayList<QueryItem> responseItem = response.body();
                if(response.code() == 500) {
                    Type token = new TypeToken<ArrayList<QueryItem>>(){}.getType();
                    responseItem = convertResponse(response.errorBody(), token);
                }
                if (responseItem == null) {
                    queryFailure();
                    return;
                }
                // The first item's id decides the message: 0 means the new email is taken by
                // another account, anything else means the edit was saved.
                int idResponse = responseItem.get(0).id;

                String responseMessage;
                if (idResponse == 0)
                    responseMessage = getStringResource(R.string.settings_email_already_used);
                else
                    responseMessage = getStringResource(R.string.settings_profile_edit_success);

                // updatedUser is delivered with both messages, including the email-taken case, so
                // the caller must check the message before storing it.
                ServerResponse<User> serverResponse = new ServerResponse<>(responseMessage, updatedUser);
                listener.onServerResponse(serverResponse);
            }
            @Override
            public void onFailure(Call<ArrayList<QueryItem>> call, Throwable t) {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Sends a new push token for the current user, with type 1 for patients and 2 otherwise. Both
     * callbacks are empty, so neither success nor failure reaches the UI.
     */
    public void refreshToken(String token) {
        User user = AccountManager.getInstance().getUser();
        int type =  user.getType() == Person.Type.Patient ? 1 : 2;

        Call<ResponseBody> call = apiService.refreshToken(token, user.getId(), type);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the current caregiver's private note about one patient. The fixed leading argument 1
     * goes with getNote, and the caregiver id always comes from the logged-in account.
     */
    public void getPersonalNote(int patientId, ServerResponseListener<NoteData> listener) {
        ProgressBarDialog.getInstance().show();
        int caregiverId = AccountManager.getInstance().getUser().getId();
        Call<ArrayList<NoteData>> call = apiService.getNote(1, patientId, caregiverId);
        call.enqueue(new Callback<ArrayList<NoteData>>()
        {
            @Override
            public void onResponse(Call<ArrayList<NoteData>> call, Response<ArrayList<NoteData>> response)
            {
                ArrayList<NoteData> noteDatas = response.body();
                if(response.code() == 500) {
                    Type token = new TypeToken<ArrayList<NoteData>>(){}.getType();
                    noteDatas = convertResponse(response.errorBody(), token);
                }
                if (noteDatas == null) {
                    queryFailure();
                    return;
                }
                // The dialog opened at the start is closed here only on success, because
                // queryFailure closes it on the failure paths.
                ProgressBarDialog.getInstance().dismiss();
                // Only the first note of the returned list is used.
                NoteData noteData = noteDatas.get(0);
                listener.onServerResponse(new ServerResponse<>(ServerResponse.OK_MESSAGE, noteData));
            }
            @Override
            public void onFailure(Call<ArrayList<NoteData>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Saves a note using the ids stored in the NoteData itself, not the current account, with the
     * fixed leading argument 2. The response is ignored and only a network failure shows the error
     * dialog.
     */
    public void savePersonalNote(NoteData noteData) {
        Call<ArrayList<QueryItem>> call = apiService.saveNote(
                2, noteData.patientId, noteData.caregiverId, noteData.note);
        call.enqueue(new Callback<ArrayList<QueryItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<QueryItem>> call, Response<ArrayList<QueryItem>> response)
            {
            }
            @Override
            public void onFailure(Call<ArrayList<QueryItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Fetches one patient's profile behind the progress dialog and delivers the first Person of
     * the returned list.
     */
    public void getPatientProfile(int patientId, ServerResponseListener<Person> listener) {
        ProgressBarDialog.getInstance().show();
        Call<ArrayList<Person>> call = apiService.patientProfile(patientId);
        call.enqueue(new Callback<ArrayList<Person>>()
        {
            @Override
            public void onResponse(Call<ArrayList<Person>> call, Response<ArrayList<Person>> response)
            {
                ArrayList<Person> body = response.body();
                if(response.code() == 500) {
                    Type token = new TypeToken<ArrayList<Person>>(){}.getType();
                    body = convertResponse(response.errorBody(), token);
                }
                if (body == null) {
                    queryFailure();
                    return;
                }
                ProgressBarDialog.getInstance().dismiss();
                Person patient = body.get(0);
                listener.onServerResponse(new ServerResponse<>(ServerResponse.OK_MESSAGE, patient));
            }
            @Override
            public void onFailure(Call<ArrayList<Person>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Loads the patients linked to the logged-in caregiver. Unlike the profile and note calls it
     * shows no progress dialog, although queryFailure still calls dismiss on failure.
     */
    public void getPatientsList(ServerResponseListener<ArrayList<ListItem>> listener) {
        int caregiverId = AccountManager.getInstance().getUser().getId();
        Call<ArrayList<ListItem>> call = apiService.patientsList(caregiverId);
        call.enqueue(new Callback<ArrayList<ListItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<ListItem>> call, Response<ArrayList<ListItem>> response)
            {
                ArrayList<ListItem> patients = response.body();
                if(response.code() == 500) {
                    Type token = new TypeToken<ArrayList<ListItem>>(){}.getType();
                    patients = convertResponse(response.errorBody(), token);
                }
                if (patients == null)
                    queryFailure();
                else
                    listener.onServerResponse(new ServerResponse<>(ServerResponse.OK_MESSAGE, patients));
            }
            @Override
            public void onFailure(Call<ArrayList<ListItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Loads the full list of active calls by passing 0 as the last known call id.
     * updateActiveCalls uses the same endpoint with a real id for incremental refreshes.
     */
    public void getActiveCalls(ServerResponseListener<ArrayList<CaregiverCallItem>> listener) {
        int caregiverId = AccountManager.getInstance().getUser().getId();
        Call<ArrayList<CaregiverCallItem>> call = apiService.getActiveCalls(caregiverId, 0);
        call.enqueue(new Callback<ArrayList<CaregiverCallItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<CaregiverCallItem>> call, Response<ArrayList<CaregiverCallItem>> response)
            {
                callsResponse(response, listener);
            }
            @Override
            public void onFailure(Call<ArrayList<CaregiverCallItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Same request as getActiveCalls but passes lastCid, so the server can limit the answer
     * relative to the newest call the caller already holds. The result goes through callsResponse.
     */
    public void updateActiveCalls(int lastCid, ServerResponseListener<ArrayList<CaregiverCallItem>> listener) {
        int caregiverId = AccountManager.getInstance().getUser().getId();
        Call<ArrayList<CaregiverCallItem>> call = apiService.getActiveCalls(caregiverId, lastCid);
        call.enqueue(new Callback<ArrayList<CaregiverCallItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<CaregiverCallItem>> call, Response<ArrayList<CaregiverCallItem>> response)
            {
                callsResponse(response, listener);
            }
            @Override
            public void onFailure(Call<ArrayList<CaregiverCallItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Shared handler for both call-list requests. It applies the status-500 fallback, sends null
     * to queryFailure, and reverses the list in place before delivery, so a server order of [a, b,
     * c] reaches the listener as [c, b, a].
     */
    private void callsResponse(Response<ArrayList<CaregiverCallItem>> response,
                               ServerResponseListener<ArrayList<CaregiverCallItem>> listener)
    {
        ArrayList<CaregiverCallItem> calls = response.body();
        if(response.code() == 500) {
            Type token = new TypeToken<ArrayList<CaregiverCallItem>>(){}.getType();
            calls = convertResponse(response.errorBody(), token);
        }
        if (calls == null)
            queryFailure();
        else {
            Collections.reverse(calls);
            listener.onServerResponse(new ServerResponse<>(ServerResponse.OK_MESSAGE, calls));
        }
    }

    /**
     * Loads a patient's call history and calls setNeed on every item before delivery, so each item
     * has its derived state set before any UI reads it.
     */
    public void getPatientHistory(int patientId, ServerResponseListener<ArrayList<PatientHistoryItem>> listener) {
        Call<ArrayList<PatientHistoryItem>> call = apiService.getPatientHistory(patientId);
        call.enqueue(new Callback<ArrayList<PatientHistoryItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<PatientHistoryItem>> call, Response<ArrayList<PatientHistoryItem>> response)
            {
                ArrayList<PatientHistoryItem> history = response.body();
                if(response.code() == 500) {
                    Type token = new TypeToken<ArrayList<PatientHistoryItem>>(){}.getType();
                    history = convertResponse(response.errorBody(), token);
                }
                if (history == null)
                    queryFailure();
                else {
                    for (PatientHistoryItem item : history)
                        item.setNeed();
                    listener.onServerResponse(new ServerResponse<>(ServerResponse.OK_MESSAGE, history));
                }
            }
            @Override
            public void onFailure(Call<ArrayList<PatientHistoryItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Links the logged-in caregiver to a patient through a connection code. The listener always
     * receives a ready-to-show message as the data, with OK_MESSAGE or FAIL_MESSAGE telling
     * success from failure.
     */
    public void connectAccounts(String connectionCode, ServerResponseListener<String> listener) {
        int caregiverId = AccountManager.getInstance().getUser().getId();
        Call<JsonArray> call = apiService.connectAccounts(caregiverId, connectionCode);
        call.enqueue(new Callback<JsonArray>()
        {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response)
            {
                JsonArray responseContainer = response.body();
                if(response.code() == 500)
                    responseContainer = convertResponse(response.errorBody(), JsonArray.class);

                if (responseContainer == null) {
                    queryFailure();
                    return;
                }
                JsonObject responseObj = (JsonObject) responseContainer.get(0);
                // The id field acts as a status: 0 means the code was not accepted, 1 means the
                // accounts were already linked, and any other value is success. For example, id 9
                // with name set gives the success text formatted with that name.
                int responseId = responseObj.get("id").getAsInt();

                ResourceProvider provider = ResourceProvider.getInstance();
                if (responseId == 0) {
                    String msg = provider.getString(R.string.db_connect_accounts_wrong_token);
                    listener.onServerResponse(new ServerResponse<>(ServerResponse.FAIL_MESSAGE, msg));
                }
                else {
                    // The name is read only after the 0 case is excluded, since both remaining
                    // messages need it as a format argument.
                    String patientName = responseObj.get("name").getAsString();
                    if (responseId == 1) {
                        String msg = provider.getString(
                                R.string.db_connect_accounts_already_connected, patientName);

                        listener.onServerResponse(new ServerResponse<>(ServerResponse.FAIL_MESSAGE, msg));
                    }
                    else {
                        String msg = provider.getString(
                                R.string.db_connect_accounts_success, patientName);

                        listener.onServerResponse(new ServerResponse<>(ServerResponse.OK_MESSAGE, msg));
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Removes the link between the given caregiver and patient. Any HTTP response, including an
     * error status, is reported to the listener as OK, and only a network failure reaches
     * queryFailure.
     */
    public void disconnectAccounts(int caregiverId, int patientId, ServerResponseListener<Void> listener) {
        Call<ArrayList<QueryItem>> call = apiService.disconnectAccounts(caregiverId, patientId);
        call.enqueue(new Callback<ArrayList<QueryItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<QueryItem>> call, Response<ArrayList<QueryItem>> response)
            {
                listener.onServerResponse(new ServerResponse<>(ServerResponse.OK_MESSAGE, null));
            }
            @Override
            public void onFailure(Call<ArrayList<QueryItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Loads the caregivers linked to the logged-in patient, using the fixed leading argument 1
     * with the patient's own id.
     */
    public void getCaregiversList(ServerResponseListener<ArrayList<ListItem>> listener) {
        int patientId = AccountManager.getInstance().getUser().getId();
        Call<ArrayList<ListItem>> call = apiService.caregiversList(1, patientId);
        call.enqueue(new Callback<ArrayList<ListItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<ListItem>> call, Response<ArrayList<ListItem>> response)
            {
                ArrayList<ListItem> caregivers = response.body();
                if(response.code() == 500) {
                    Type token = new TypeToken<ArrayList<ListItem>>(){}.getType();
                    caregivers = convertResponse(response.errorBody(), token);
                }
                if (caregivers == null) {
                    queryFailure();
                }
                else {
                    ServerResponse<ArrayList<ListItem>> serverResponse =
                            new ServerResponse<>(ServerResponse.OK_MESSAGE, caregivers);
                    listener.onServerResponse(serverResponse);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<ListItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Sets which linked caregiver is active for the current patient, with the fixed leading
     * argument 2. The response is ignored, and the local user's active caregiver is not changed
     * here.
     */
    public void chooseActiveCaregiver(int caregiverId) {
        int patientId = AccountManager.getInstance().getUser().getId();
        Call<ArrayList<QueryItem>> call = apiService.chooseActiveCaregiver(2, patientId, caregiverId);
        call.enqueue(new Callback<ArrayList<QueryItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<QueryItem>> call, Response<ArrayList<QueryItem>> response)
            {
            }
            @Override
            public void onFailure(Call<ArrayList<QueryItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    // returns null if no active caregiver assigned
    public void getActiveCaregiver(ServerResponseListener<ListItem> listener) {
        User currentPatient = AccountManager.getInstance().getUser();
        // Sends the caregiver id stored on the local User, together with the fixed leading
        // argument 3 and the patient id.
        Call<ArrayList<ListItem>> call = apiService.getActiveCaregiver(3, currentPatient.getId(), currentPatient.getActiveCaregiver());
        call.enqueue(new Callback<ArrayList<ListItem>>()
        {
            @Override
            public void onResponse(Call<ArrayList<ListItem>> call, Response<ArrayList<ListItem>> response)
            {
                ArrayList<ListItem> body = response.body();
                if(response.code() == 500) {
                    Type token = new TypeToken<ArrayList<ListItem>>(){}.getType();
                    body = convertResponse(response.errorBody(), token);
                }
                // A null or empty list, including one left by a failed status other than 500, is
                // reported as OK with null data rather than as an error, so no error dialog
                // appears. Only a network failure does that.
                if (body == null || body.isEmpty()) {
                    ServerResponse<ListItem> serverResponse = new ServerResponse<>(ServerResponse.OK_MESSAGE, null);
                    listener.onServerResponse(serverResponse);
                }
                else {
                    ListItem caregiver = body.get(0);
                    ServerResponse<ListItem> serverResponse = new ServerResponse<>(ServerResponse.OK_MESSAGE, caregiver);
                    listener.onServerResponse(serverResponse);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<ListItem>> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Sends a call with id cid from the current patient to the caregiver stored as active on the
     * local User. Nothing is reported on success.
     */
    public void sendCall(int cid) {
        User currentPatient = AccountManager.getInstance().getUser();
        Call<Void> call = apiService.sendCall(cid, currentPatient.getId(), currentPatient.getActiveCaregiver());
        call.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Records the caregiver's reply to call cid from patient pid, with the fixed leading argument
     * 1 and respondTime. The current caregiver id comes from the account.
     */
    public void replyCall(int cid, int pid, int respondTime) {
        int currentCaregiverId = AccountManager.getInstance().getUser().getId();
        Call<Void> call = apiService.replyCall(1, cid, pid, currentCaregiverId, respondTime);
        call.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    /**
     * Phone-reply variant of replyCall: the fixed leading argument 2 and no respond time. It uses
     * the same fire-and-forget handling.
     */
    public void replyCallPhone(int cid, int pid) {
        int currentCaregiverId = AccountManager.getInstance().getUser().getId();
        Call<Void> call = apiService.replyCallPhone(2, cid, pid, currentCaregiverId);
        call.enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {
                t.printStackTrace();
                queryFailure();
            }
        });
    }

    //=============================================================
    //                      HELPER METHODS
    //=============================================================

    private <T> T convertResponse(ResponseBody response, Type typeOfT) {
        // Uses a default Gson, not the lenient one given to Retrofit, so an error body that only
        // lenient parsing would accept is rejected here.
        Gson gson = new Gson();
        T out = null;
        try {
            // string() reads and closes the whole body, so an error body can be converted only
            // once. A read error or JSON that does not match typeOfT is logged and yields null,
            // which callers treat as a query failure.
            out = gson.fromJson(response.string(), typeOfT);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Wraps a plain string as a multipart text part; used for the id and type fields of the avatar
     * upload.
     */
    private RequestBody createTextRequestBody(String text) {
        return RequestBody.create(MediaType.parse("text"), text);
    }

    /**
     * Looks up a localized string through the app-wide ResourceProvider so this class needs no
     * Context of its own.
     */
    private String getStringResource(int stringId) {
        ResourceProvider provider = ResourceProvider.getInstance();
        return provider.getString(stringId);
    }
}
