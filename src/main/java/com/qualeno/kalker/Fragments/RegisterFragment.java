/*
 * Collects a new user's name, email and password, checks them and passes them on to the second
 * registration step. Two buttons share one handler, and which one was pressed decides whether the
 * account is for a patient or a caregiver. Validation runs only after the click animation ends,
 * and failures are reported in a message dialog instead of moving on.
 */
package com.qualeno.kalker.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Data.Person;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.FormValidator;
import com.qualeno.kalker.Utils.ResourceProvider;

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.registerNameET)
    EditText nameET;

    @BindView(R.id.registerEmailET)
    EditText emailET;

    @BindView(R.id.registerPasswordET)
    EditText passwordET;

    /**
     * Holds the views to check; they are added in onCreateView and removed in onDestroyView, so it
     * only ever covers the current layout.
     */
    private FormValidator validator = new FormValidator();
    private Animation clickAnim;
    private AnimationController animController = new AnimationController();

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Name and password are registered as plain fields, while the email field gets the
        // separate email registration used for the format check.
        validator.addView(nameET);
        validator.addView(passwordET);
        validator.addEmailView(emailET);
        loadToolbar();
        clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away so the validator keeps no references to the old
        // layout's views.
        validator.clearViews();
        super.onDestroyView();
    }

    @OnClick({R.id.registerCaregiverButton, R.id.registerPatientButton})
    void register(final View button) {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (!validateData()) {
                    return;
                }
                Person person = new Person();
                person.name = nameET.getText().toString();
                person.email = emailET.getText().toString();
                // Any button other than the patient one, which here means the caregiver button,
                // registers a caregiver.
                boolean isPatient = button.getId() == R.id.registerPatientButton;
                // The password travels as a separate argument rather than on the Person.
                fragmentController.loadRegisterNextFragment(person, passwordET.getText().toString(), isPatient);
            }
        });
        animController.startAnimation(button, clickAnim);
    }

    private boolean validateData() {
        FormValidator.ValidationResult result = validator.validate();
        // Only IncorrectEmail and EmptyViews block progress; any other status counts as valid. For
        // example, an empty name field gives EmptyViews, its message is shown and the method
        // returns false.
        if (result.getStatus() == FormValidator.ValidationStatus.IncorrectEmail) {
            showMessage(result.getMessage());
        } else if (result.getStatus() == FormValidator.ValidationStatus.EmptyViews) {
            showMessage(result.getMessage());
        } else {
            return true;
        }
        return false;
    }

    private void showMessage(String message) {
        new MessageDialog.Builder()
                .setMessage(message)
                .showCancelButton(false).build().show();
    }

    private void loadToolbar() {
        String title = ResourceProvider.getInstance().getString(R.string.register_title);
        fragmentController.loadToolbarBasicFragment(title);
    }
}
