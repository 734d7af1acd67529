/*
 * Gives typed access to the views of the main activity layout. inflate creates the tree from
 * R.layout.activity_main and hands it to bind, which looks up each required child by id and stops
 * at the first one that is absent; otherwise it builds one holder for all of them. Callers take
 * the tree to display from getRoot and reach the toolbar buttons, status labels, battery meter,
 * progress bar, keyboard and web view through the public final fields. Every field is set once in
 * the private constructor, so a binding either holds all its views or is never created.
 */
package com.velvito.lexambro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvito.lexambro.BatteryMeterView;
import com.velvito.lexambro.ExamWebView;
import com.velvito.lexambro.R;
import com.velvito.lexambro.keyboard.ExamKeyboardView;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; the public root field points at this same
     * object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BatteryMeterView batteryMeter;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnExit;

    @NonNull
    public final ImageButton btnForward;

    @NonNull
    public final ImageButton btnReload;

    @NonNull
    public final ImageButton btnSettings;

    @NonNull
    public final ExamKeyboardView examKeyboard;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it is the same
     * ConstraintLayout as rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView statusBattery;

    @NonNull
    public final TextView statusTime;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final View topDivider;

    @NonNull
    public final ExamWebView webView;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull BatteryMeterView batteryMeter,
            @NonNull ImageButton btnBack, @NonNull ImageButton btnExit, @NonNull ImageButton btnForward,
            @NonNull ImageButton btnReload, @NonNull ImageButton btnSettings,
            @NonNull ExamKeyboardView examKeyboard, @NonNull ProgressBar progressBar,
            @NonNull ConstraintLayout root, @NonNull TextView statusBattery,
            @NonNull TextView statusTime, @NonNull LinearLayout topBar, @NonNull View topDivider,
            @NonNull ExamWebView webView) {
        this.rootView = rootView;
        this.batteryMeter = batteryMeter;
        this.btnBack = btnBack;
        this.btnExit = btnExit;
        this.btnForward = btnForward;
        this.btnReload = btnReload;
        this.btnSettings = btnSettings;
        this.examKeyboard = examKeyboard;
        this.progressBar = progressBar;
        this.root = root;
        this.statusBattery = statusBattery;
        this.statusTime = statusTime;
        this.topBar = topBar;
        this.topDivider = topDivider;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout root gets no parent-derived layout params and stays
     * unattached.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the view afterwards when asked; parent still lets the
        // inflater build layout params for the root. Passing attachToParent true with a null
        // parent fails at addView with a NullPointerException.
        View view = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the resource when a required child is absent. A view that
     * exists under the id but has another class fails with ClassCastException, because the generic
     * result of findChildViewById is cast on assignment.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is updated before every lookup, so a break leaves it holding the id of the view that
        // was not found. When several are missing, only the first in this order is reported: with
        // btnBack and webView both absent, the message names btnBack.
        missingId: {
            id = R.id.batteryMeter;
            BatteryMeterView batteryMeter = ViewBindings.findChildViewById(rootView, id);
            if (batteryMeter == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnExit;
            ImageButton btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.btnForward;
            ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btnReload;
            ImageButton btnReload = ViewBindings.findChildViewById(rootView, id);
            if (btnReload == null) {
                break missingId;
            }

            id = R.id.btnSettings;
            ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) {
                break missingId;
            }

            id = R.id.examKeyboard;
            ExamKeyboardView examKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (examKeyboard == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast directly rather than searched for. If the layout root is not a
            // ConstraintLayout, this throws ClassCastException instead of the missing-view error.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.statusBattery;
            TextView statusBattery = ViewBindings.findChildViewById(rootView, id);
            if (statusBattery == null) {
                break missingId;
            }

            id = R.id.statusTime;
            TextView statusTime = ViewBindings.findChildViewById(rootView, id);
            if (statusTime == null) {
                break missingId;
            }

            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.topDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.webView;
            ExamWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only after every lookup above returned a view.
            return new ActivityMainBinding((ConstraintLayout) rootView, batteryMeter, btnBack,
                    btnExit, btnForward, btnReload, btnSettings, examKeyboard, progressBar, root,
                    statusBattery, statusTime, topBar, topDivider, webView);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
