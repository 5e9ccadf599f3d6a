package com.qualeno.kalker.Utils;

import android.util.Patterns;
import android.widget.TextView;

import com.qualeno.kalker.R;

import java.util.ArrayList;

/**
 * Checks the text of the added views: every view must hold some text, and each email view a
 * well-formed address. Empty views are reported before a wrong email.
 */
public class FormValidator {

    public enum ValidationStatus {OK, EmptyViews, IncorrectEmail}

    public static class ValidationResult {
        private ValidationStatus status;
        private String message;

        ValidationResult(ValidationStatus status, String message) {
            this.status = status;
            this.message = message;
        }

        public ValidationStatus getStatus() {
            return status;
        }

        /**
         * The text to show the user; null for OK.
         */
        public String getMessage() {
            return message;
        }
    }

    private ArrayList<TextView> views = new ArrayList<>();
    private ArrayList<TextView> emailViews = new ArrayList<>();

    public void addView(TextView view) {
        views.add(view);
    }

    /**
     * An email view is checked for emptiness too.
     */
    public void addEmailView(TextView view) {
        emailViews.add(view);
    }

    public void clearViews() {
        views.clear();
        emailViews.clear();
    }

    public ValidationResult validate() {
        ArrayList<TextView> allViews = new ArrayList<>(views);
        allViews.addAll(emailViews);
        for (TextView view : allViews) {
            if (getText(view).isEmpty())
                return result(ValidationStatus.EmptyViews, R.string.change_password_empty_fields_message_text);
        }
        for (TextView view : emailViews) {
            if (!Patterns.EMAIL_ADDRESS.matcher(getText(view)).matches())
                return result(ValidationStatus.IncorrectEmail, R.string.form_validator_incorrect_email);
        }
        return new ValidationResult(ValidationStatus.OK, null);
    }

    private static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    private static ValidationResult result(ValidationStatus status, int messageId) {
        return new ValidationResult(status, ResourceProvider.getInstance().getString(messageId));
    }
}
