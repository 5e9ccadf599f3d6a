package com.qualeno.kalker.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AccountManager;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.ResourceProvider;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginFragment extends BaseFragment implements ServerResponseListener<JsonElement> {

    @BindView(R.id.loginEmailET)
    EditText emailET;

    @BindView(R.id.loginPasswordET)
    EditText passwordET;

    @BindView(R.id.loginButton)
    Button loginButton;
    private Animation clickAnim;

    @BindView(R.id.loginRegisterTV)
    TextView registerTV;
    private Animation clickTextAnim;

    @BindView(R.id.loginForgotPasswordTV)
    TextView forgotPasswordTV;

    /**
     * The password sent with the last login request; it is stored with the account on success.
     */
    private String password;
    private AnimationController animController = new AnimationController();

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        loadToolbar();
        loadAnimations();
        return rootView;
    }

    /**
     * Email and password are read at click time, the password kept for the response. The login
     * request is sent only after the button's click animation ends.
     */
    @OnClick(R.id.loginButton)
    void login() {
        final String email = emailET.getText().toString();
        password = passwordET.getText().toString();
        // The listener is set before the animation starts, so the action runs when that animation
        // finishes.
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                DatabaseAPI.getInstance().loginUser(email, password, LoginFragment.this);
            }
        });
        animController.startAnimation(loginButton, clickAnim);
    }

    @OnClick(R.id.loginRegisterTV)
    void register() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                fragmentController.loadRegisterFragment();
            }
        });
        animController.startAnimation(registerTV, clickTextAnim);
    }

    @OnClick(R.id.loginForgotPasswordTV)
    void forgotPassword() {
        animController.setListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                fragmentController.loadForgotPasswordFragment();
            }
        });
        animController.startAnimation(forgotPasswordTV, clickTextAnim);
    }

    /**
     * The password that was sent is stored with the account data on success. Any message other
     * than OK_MESSAGE counts as a failure and is shown in a dialog without a cancel button. The
     * message must not be null, since equals is called on it.
     */
    @Override
    public void onServerResponse(ServerResponse<JsonElement> response) {
        if (response.message.equals(ServerResponse.OK_MESSAGE)) {
            AccountManager.getInstance().loginUser(response.responseData, password);
            fragmentController.loadFirstFragment();
        } else {
            Log.wtf("Login response", response.message);
            MessageDialog.Builder builder = new MessageDialog.Builder();
            builder.setMessage(response.message)
                    .showCancelButton(false)
                    .build()
                    .show();
        }
    }

    private void loadToolbar() {
        String title = ResourceProvider.getInstance().getString(R.string.login_title);
        fragmentController.loadToolbarBasicFragment(title);
    }

    /**
     * Loaded on every view creation. Buttons use click and text links use click_text.
     */
    private void loadAnimations() {
        Context context = getContext();
        clickAnim = AnimationUtils.loadAnimation(context, R.anim.click);
        clickTextAnim = AnimationUtils.loadAnimation(context, R.anim.click_text);
    }
}
