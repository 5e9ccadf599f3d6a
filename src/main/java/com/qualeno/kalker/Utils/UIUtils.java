/*
 * Gives helpers for views. An instance turns TextViews into buttons that open a date, password or
 * description dialog. It remembers each view so unapply can detach them all. The static methods
 * load drawables and avatars into ImageViews with Glide. An avatar URL is a base address, then a
 * folder for the person's type, then the avatar name.
 */
package com.qualeno.kalker.Utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Data.User;
import com.qualeno.kalker.Dialogs.ChangePasswordDialog;
import com.qualeno.kalker.Dialogs.EditDescriptionDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.GlideModules.GlideApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UIUtils {

    /**
     * The base URL can be set with the system property kalker.avatarUrl, and otherwise falls back
     * to the default shown.
     */
    private static final String avatarUrl = System.getProperty("kalker.avatarUrl", "http://avatars.example/avatar/");

    /**
     * Every view given a click handler by this instance, kept so unapply can remove those
     * handlers.
     */
    private ArrayList<TextView> views;

    public UIUtils() {
        views = new ArrayList<>();
    }

    public void applyDatePicker(final TextView textView, Context context) {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The picker's month is zero-based, so January shows as 1. Day, month and year are
                // joined with dots and no leading zeros.
                textView.setText(dayOfMonth + "." + (month + 1) + "." + year);
            }
        };
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Opens on today's date.
        final DatePickerDialog dialog = new DatePickerDialog(context, R.style.DatePickerTheme, dateSetListener, year, month, day);
        // Capped at the present moment, so no future day can be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // Not focusable, so a tap goes straight to the click handler and opens the dialog without
        // first taking focus.
        textView.setFocusable(false);

        views.add(textView);
    }
    public void applyPasswordChanger(TextView textView, final StringBuilder passwordString) {

        ChangePasswordDialog.OnPasswordChangeListener passwordChangeListener = new ChangePasswordDialog.OnPasswordChangeListener() {
            @Override
            public void onPasswordChange(String password) {
                // The caller's builder is cleared and refilled, so the caller can read the new
                // password from the object it passed in.
                passwordString.delete(0, passwordString.length());
                passwordString.append(password);
            }
        };
        final ChangePasswordDialog dialog = ChangePasswordDialog.newInstance(passwordChangeListener);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        textView.setFocusable(false);

        views.add(textView);
    }
    public void applyDescriptionEditor(TextView textView) {
        final EditDescriptionDialog dialog = EditDescriptionDialog.newInstance(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        textView.setFocusable(false);

        views.add(textView);
    }

    /**
     * Only the click handlers are removed; the views stay non-focusable.
     */
    public void unapply() {
        for (TextView view : views) {
            view.setOnClickListener(null);
        }
        views.clear();
    }

    public static void loadDrawable(ImageView imageView, String drawableName) {
        Context context = ContextProvider.getInstance().getContext();
        GlideApp.with(context)
                .load(context.getResources().getIdentifier(drawableName,"drawable", context.getPackageName()))
                .into(imageView);
    }
    public static void loadDrawable(ImageView imageView, String drawableName, RequestOptions requestOptions) {
        Context context = ContextProvider.getInstance().getContext();
        GlideApp.with(context)
                .load(context.getResources().getIdentifier(drawableName,"drawable", context.getPackageName()))
                .apply(requestOptions)
                .into(imageView);
    }
    public static void loadDefaultAvatar(ImageView imageView) {
        loadDrawable(imageView, "avatar_96dp", RequestOptions.circleCropTransform());
    }
    /**
     * A null or empty name gives the bundled default image.
     */
    public static void loadPersonAvatar(ImageView imageView, String avatarName, Person.Type personType) {
        if (avatarName == null || avatarName.isEmpty()) {
            loadDefaultAvatar(imageView);
        }
        else {
            Context context = ContextProvider.getInstance().getContext();

            String userTypePath = getAvatarTypePath(personType);
            // For a caregiver this is the base, then "c/", then the name.
            String url = avatarUrl + userTypePath + avatarName;

            GlideApp.with(context)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }
    }
    public static void loadUserAvatar(ImageView imageView) {
        User user = AccountManager.getInstance().getUser();
        // A user must be signed in, since a null user fails here.
        String avatarName = user.getAvatar();
        if (avatarName == null || avatarName.isEmpty()) {
            loadDefaultAvatar(imageView);
        }
        else {
            Context context = ContextProvider.getInstance().getContext();

            String userTypePath = getAvatarTypePath(user.getType());
            String url = avatarUrl + userTypePath + avatarName;
            // Used as Glide's cache key. When the signature changes, the same URL is fetched again
            // instead of being served from the cache. loadPersonAvatar has no such key.
            long signature = AvatarSignatureController.getInstance().getSignature();

            GlideApp.with(context)
                    .load(url)
                    .signature(new ObjectKey(signature))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }
    }
    private static String getAvatarTypePath(Person.Type personType) {
        // Any type other than Caregiver, null included, gives the patient folder.
        return (personType == Person.Type.Caregiver) ? "c/" : "p/";
    }


    public static int getColor(Context context, int id) {
        int version = Build.VERSION.SDK_INT;
        // From Android M on, the ContextCompat call is used; older versions take the colour
        // straight from the resources.
        if (version >= Build.VERSION_CODES.M)
            return ContextCompat.getColor(context, id);
        return context.getResources().getColor(id);
    }
}
