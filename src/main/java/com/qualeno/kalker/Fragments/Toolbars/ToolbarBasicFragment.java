/*
 * Shows a toolbar whose title is set before the view is built, and makes that toolbar the
 * activity's support action bar.
 */
package com.qualeno.kalker.Fragments.Toolbars;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeno.kalker.Fragments.BaseFragment;
import com.qualeno.kalker.R;

/**
 * Toolbar with a title only, for the screens before login and the forms.
 */
public class ToolbarBasicFragment extends BaseFragment {
    @BindView(R.id.toolbarTB)
    Toolbar toolbar;

    /**
     * Empty until setToolbarTitle is called. It is applied only in onCreateView, so a title set
     * after the view exists shows only once the view is created again.
     */
    String title = "";

    public static ToolbarBasicFragment newInstance() {
        ToolbarBasicFragment fragment = new ToolbarBasicFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toolbar, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        toolbar.setTitle(title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        return rootView;
    }

    public void setToolbarTitle(String title) {
        this.title = title;
    }
}
