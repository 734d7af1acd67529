/*
 * Binds the keyboard layout. inflate builds R.layout.exam_keyboard, and bind finds the hide key,
 * its bar and the four row containers, failing on the first that is absent. The root LinearLayout
 * is stored twice, as rootView for getRoot and as keyboardRoot, so both names reach the same
 * object. The binding only exposes views; it attaches no listeners and keeps no state beyond these
 * fields.
 */
package com.velvito.lexambro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvito.lexambro.R;

public final class ExamKeyboardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView keyHide;

    @NonNull
    public final FrameLayout keyHideBar;

    /**
     * Same object as rootView; bind sets it from the root cast, not from a lookup.
     */
    @NonNull
    public final LinearLayout keyboardRoot;

    /**
     * First of four row containers; bind requires all four and fails if any is absent.
     */
    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    private ExamKeyboardBinding(@NonNull LinearLayout rootView, @NonNull TextView keyHide,
            @NonNull FrameLayout keyHideBar, @NonNull LinearLayout keyboardRoot,
            @NonNull LinearLayout row1, @NonNull LinearLayout row2, @NonNull LinearLayout row3,
            @NonNull LinearLayout row4) {
        this.rootView = rootView;
        this.keyHide = keyHide;
        this.keyHideBar = keyHideBar;
        this.keyboardRoot = keyboardRoot;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExamKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExamKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds to parent afterwards only when attachToParent is true, which
        // then requires a non-null parent.
        View view = inflater.inflate(R.layout.exam_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ExamKeyboardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup first stores its id, so breaking out leaves the id of the missing view for
        // the error message. With row3 and row4 both absent, the message names row3, since checks
        // run in order.
        missingId: {
            id = R.id.keyHide;
            TextView keyHide = ViewBindings.findChildViewById(rootView, id);
            if (keyHide == null) {
                break missingId;
            }

            id = R.id.keyHideBar;
            FrameLayout keyHideBar = ViewBindings.findChildViewById(rootView, id);
            if (keyHideBar == null) {
                break missingId;
            }

            // The root is cast rather than searched for. This happens after keyHide and keyHideBar
            // are found but before any row is checked, so a non-LinearLayout root throws
            // ClassCastException ahead of the row checks.
            LinearLayout keyboardRoot = (LinearLayout) rootView;

            id = R.id.row1;
            LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
            if (row1 == null) {
                break missingId;
            }

            id = R.id.row2;
            LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
            if (row2 == null) {
                break missingId;
            }

            id = R.id.row3;
            LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
            if (row3 == null) {
                break missingId;
            }

            id = R.id.row4;
            LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
            if (row4 == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; keyboardRoot and rootView are the same
            // view.
            return new ExamKeyboardBinding((LinearLayout) rootView, keyHide, keyHideBar,
                    keyboardRoot, row1, row2, row3, row4);
        }
        // Turns the failing id into its package:type/entry name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
