package com.qualeno.kalker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.FragmentController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Runs the app from MainActivity against a fresh StubServer, and acts as its user: taps, types,
 * reads the screen and its dialogs. Graphics are native, so pictures are really decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppTestBase.ShadowCameraView.class)
public abstract class AppTestBase {
    /** One port for the whole run: UIUtils reads the avatar URL once. */
    private static int port;

    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(port);
        port = server.getPort();
        System.setProperty("kalker.apiUrl", "http://127.0.0.1:" + port + "/");
        System.setProperty("kalker.avatarUrl", "http://127.0.0.1:" + port + "/avatar/");
        // The app's singletons outlive a test in Robolectric's class loader; a new install has none.
        for (Class<?> type : new Class<?>[] {DatabaseAPI.class, AccountManager.class, FragmentController.class,
                ProgressBarDialog.class, Class.forName("com.qualeno.kalker.Utils.AvatarSignatureController")}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        Glide.tearDown();
        server.stop();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pass(500);
        return activity;
    }

    /** The host recreates the activity, as on turning the device, with its saved state. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        pass(1000);
    }

    /** Lets the main looper and its clock run, for animations and screen changes. */
    protected void pass(long millis) {
        for (long t = 0; t < millis; t += 50)
            step();
    }

    /** Runs until cond holds; server answers arrive from OkHttp's threads. */
    protected void await(BooleanSupplier cond) {
        for (int i = 0; i < 400; i++) {
            if (cond.getAsBoolean())
                return;
            step();
        }
        fail("timed out");
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    protected Fragment screen() {
        return fm().findFragmentById(R.id.fragmentContainer);
    }

    protected String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbarTB)).getTitle());
    }

    /** A view of the topmost dialog that has it, else of the activity. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        List<Fragment> fragments = fm().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View view = ((DialogFragment) f).getDialog().findViewById(id);
                if (view != null)
                    return (T) view;
            }
        }
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** Taps the view, then lets its click animation and what follows run. */
    protected void tap(int id) {
        find(id).performClick();
        pass(700);
    }

    /** The text of the message dialog on top, or null when none shows. */
    protected String message() {
        TextView view = find(R.id.messageMessageTV);
        return view == null ? null : view.getText().toString();
    }

    protected void awaitMessage() {
        await(() -> message() != null);
    }

    /** OK on the message dialog on top. */
    protected void ok() {
        tap(R.id.messageOkButton);
    }

    /** Registers an account on the server directly; type 1 patient, 2 caregiver. */
    protected JsonObject account(int type, String name, String email, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("type", String.valueOf(type));
        form.put("name", name);
        form.put("email", email);
        form.put("password", password);
        form.put("phone", "500600" + (type * 100 + email.length()));
        form.put("birth", "5.3.1950");
        form.put("description", "Opis " + name);
        return JsonParser.parseString(server.call("api/register.php", form)).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Asks the server as the app does, with fields given as name, value, name, value... */
    protected String ask(String path, Object... fields) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2)
            form.put(fields[i].toString(), fields[i + 1].toString());
        return server.call(path, form);
    }

    /** Starts the app and logs in on the login screen. */
    protected void login(String email, String password) {
        start();
        type(R.id.loginEmailET, email);
        type(R.id.loginPasswordET, password);
        tap(R.id.loginButton);
    }

    /** Logs in on the server directly and gives the person it answers. */
    protected JsonObject loginOnServer(String email, String password) {
        return JsonParser.parseString(ask("api/login.php", "email", email, "password", password)).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** The host's date picker: the user sets a date and confirms. */
    protected void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(200);
    }

    /**
     * The host's image picker answers the app's request with a picture file. Robolectric's
     * MediaStore reads any picture as 100 x 100 pixels.
     */
    protected void pickImage() throws Exception {
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", file);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        pass(500);
    }

    /** Taps an item of the toolbar's menu. */
    protected void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbarTB)).getMenu().performIdentifierAction(id, 0);
        pass(500);
    }

    /** Uploads a picture as the account's avatar, as the app does. */
    protected void uploadAvatar(int id, int type) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", String.valueOf(id))
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("avatar", id + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + port + "/avatar/upload.php")
                .post(body).build()).execute().close();
    }

    /** Taps the row or cell at position of a list. */
    protected void tapItem(int listId, int position) {
        ((RecyclerView) find(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        pass(700);
    }

    /** Connects the caregiver to the patient with the patient's code, as connect.php does. */
    protected void connect(JsonObject caregiver, JsonObject patient) {
        ask("api/connect.php", "idCaregiver", caregiver.get("id"), "tokenConnection", patient.get("tokenConnection").getAsString());
    }

    /** The rows a list holds. */
    protected int rows(int listId) {
        RecyclerView list = find(listId);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The text of a view in a list's row. */
    protected String rowText(int listId, int position, int textId) {
        View row = ((RecyclerView) find(listId)).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** The host's part: the camera view's surface comes into being. */
    protected void createSurface() {
        SurfaceView view = find(R.id.addPatientCameraSV);
        SurfaceHolder holder = view.getHolder();
        ShadowCameraView shadow = Shadow.extract(view);
        shadow.created = true;
        for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        pass(300);
    }

    /**
     * A device's SurfaceView has a Surface behind its holder, valid once created; Robolectric's
     * gives none, and the app releases it when it leaves the camera.
     */
    @Implements(SurfaceView.class)
    public static class ShadowCameraView extends ShadowSurfaceView {
        private boolean created;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface() {
                    @Override
                    public boolean isValid() {
                        return created;
                    }
                };
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }
}
