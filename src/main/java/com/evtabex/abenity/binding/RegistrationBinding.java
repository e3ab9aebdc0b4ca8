/*
 * Binds a registration screen layout with a LinearLayout root: a register button container, a
 * RecyclerView, a nested toolbar binding and back-to-login views. bind looks up six IDs in order.
 * Once toolbarContainer is found, it passes that view to ToolbarBinding.bind and keeps the result
 * in the toolbar field. Any missing direct child ends the search with a NullPointerException
 * naming that ID.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class RegistrationBinding implements ViewBinding {
    private final LinearLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }
    public final LinearLayout btnRegister;
    public final RecyclerView rvContent;
    /**
     * Holds a nested binding rather than a View; this class keeps no separate reference to the
     * toolbar container, so its views are reached only through this field.
     */
    public final ToolbarBinding toolbar;
    public final TextView tvBackToLogin;
    public final LinearLayout backToLoginContainer;
    public final TextView registrationTitle;
    private RegistrationBinding(LinearLayout rootView, LinearLayout btnRegister, RecyclerView rvContent,
            ToolbarBinding toolbar, TextView tvBackToLogin, LinearLayout backToLoginContainer,
            TextView registrationTitle) {
        this.rootView = rootView;
        this.btnRegister = btnRegister;
        this.rvContent = rvContent;
        this.toolbar = toolbar;
        this.tvBackToLogin = tvBackToLogin;
        this.backToLoginContainer = backToLoginContainer;
        this.registrationTitle = registrationTitle;
    }
    public LinearLayout getRootLayout() {
        return rootView;
    }
    public static RegistrationBinding bind(View rootView) {
        int id;
        id = R.id.btnRegister;
        LinearLayout btnRegister = rootView.findViewById(R.id.btnRegister);
        if (btnRegister != null) {
            id = R.id.rvContent;
            RecyclerView rvContent = rootView.findViewById(R.id.rvContent);
            if (rvContent != null) {
                id = R.id.toolbarContainer;
                // Looked up as a plain View so it can be handed to ToolbarBinding.bind; the null
                // check here covers only the container, not the views inside it.
                View toolbarContainer = rootView.findViewById(R.id.toolbarContainer);
                if (toolbarContainer != null) {
                    // Runs before the three remaining lookups, so an exception thrown from
                    // ToolbarBinding.bind ends this method before tvBackToLogin,
                    // tvBackToLoginContainer and tvRegistrationTitle are searched.
                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarContainer);
                    id = R.id.tvBackToLogin;
                    TextView tvBackToLogin = rootView.findViewById(R.id.tvBackToLogin);
                    if (tvBackToLogin != null) {
                        id = R.id.tvBackToLoginContainer;
                        // The ID tvBackToLoginContainer maps to a LinearLayout field named
                        // backToLoginContainer, while tvBackToLogin keeps its ID as the field
                        // name.
                        LinearLayout backToLoginContainer = rootView.findViewById(R.id.tvBackToLoginContainer);
                        if (backToLoginContainer != null) {
                            id = R.id.tvRegistrationTitle;
                            TextView registrationTitle = rootView.findViewById(R.id.tvRegistrationTitle);
                            if (registrationTitle != null) {
                                // All six lookups and the nested toolbar binding succeeded; the
                                // root is cast to LinearLayout only at this point, so a root of
                                // another class fails with ClassCastException here.
                                return new RegistrationBinding((LinearLayout) rootView, btnRegister, rvContent, toolbar,
                                        tvBackToLogin, backToLoginContainer, registrationTitle);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
