package com.qualeno.kalker.Fragments;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.qualeno.kalker.Utils.FragmentController;

/**
 * Base for the app's screens and toolbars. Gives them the shared FragmentController and releases
 * their view bindings with the view.
 */
public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;
    protected FragmentController fragmentController = FragmentController.getInstance();

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder stays null if onCreateView never bound any views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
