/*
 * Wraps the settings layout. inflate builds R.layout.activity_settings and passes the tree to
 * bind, which checks, in order, for the save and scan buttons, the two example texts and the URL
 * input. It either returns a holder of all of them or throws for the first one missing. The
 * ScrollView root is exposed through getRoot; the other views are public final fields set once.
 */
package com.velvito.lexambro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velvito.lexambro.R;

public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final MaterialButton btnScanQr;

    @NonNull
    public final TextView exampleDomain;

    @NonNull
    public final TextView exampleIp;

    @NonNull
    public final EditText inputUrl;

    /**
     * Private; bind is the only caller and has already null-checked every view.
     */
    private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnSave,
            @NonNull MaterialButton btnScanQr, @NonNull TextView exampleDomain,
            @NonNull TextView exampleIp, @NonNull EditText inputUrl) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.btnScanQr = btnScanQr;
        this.exampleDomain = exampleDomain;
        this.exampleIp = exampleIp;
        this.inputUrl = inputUrl;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds to parent only on request; attachToParent true needs a
        // non-null parent, or addView throws.
        View view = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id always holds the id being looked up, so a break leaves it pointing at the missing
        // view. With btnScanQr and inputUrl both absent, only btnScanQr is reported.
        missingId: {
            id = R.id.btnSave;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnScanQr;
            MaterialButton btnScanQr = ViewBindings.findChildViewById(rootView, id);
            if (btnScanQr == null) {
                break missingId;
            }

            id = R.id.exampleDomain;
            TextView exampleDomain = ViewBindings.findChildViewById(rootView, id);
            if (exampleDomain == null) {
                break missingId;
            }

            id = R.id.exampleIp;
            TextView exampleIp = ViewBindings.findChildViewById(rootView, id);
            if (exampleIp == null) {
                break missingId;
            }

            id = R.id.inputUrl;
            EditText inputUrl = ViewBindings.findChildViewById(rootView, id);
            if (inputUrl == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ScrollView; any other root type throws
            // ClassCastException here.
            return new ActivitySettingsBinding((ScrollView) rootView, btnSave, btnScanQr,
                    exampleDomain, exampleIp, inputUrl);
        }
        // Converts the id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
