/*
 * Binds the parse-failure layout: a FrameLayout root with an AppCompatButton, an ImageView and a
 * message TextView. inflate() builds the tree and passes it to bind(). bind() fetches each child
 * by id in a fixed order and returns a binding with all references set, or throws naming the first
 * absent id. Lookups are confined to this root's tree, so ids whose names also appear in the other
 * failure layouts never bind views from another layout.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.zalletix.nom.R;

public final class LayoutParseFailedBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Must be an AppCompatButton; a view of another class under this id causes ClassCastException
     * inside bind().
     */
    @NonNull
    public final AppCompatButton btnChangeSource;

    @NonNull
    public final ImageView ivBackgroundBlur;

    @NonNull
    public final TextView tvParseMessage;

    private LayoutParseFailedBinding(@NonNull FrameLayout rootView,
                                      @NonNull AppCompatButton btnChangeSource,
                                      @NonNull ImageView ivBackgroundBlur,
                                      @NonNull TextView tvParseMessage) {
        this.rootView = rootView;
        this.btnChangeSource = btnChangeSource;
        this.ivBackgroundBlur = ivBackgroundBlur;
        this.tvParseMessage = tvParseMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutParseFailedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater discards the root's layout_* attributes and returns it
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutParseFailedBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Attachment is never delegated to the inflater; the parent only contributes layout params
        // for the root.
        android.view.View root = inflater.inflate(R.layout.layout_parse_failed, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutParseFailedBinding bind(@NonNull android.view.View rootView) {
        // Updated before every lookup, so it holds the id of the view that was missing when the
        // block is left by break.
        int id;
        String resourceName;
        // A failed lookup exits this block early; completing the lookups always ends in the
        // return.
        missingId:
        {
            // Only descendants are searched, never the root itself; if the root is not a
            // ViewGroup, btn_change_source is the id reported.
            id = R.id.btn_change_source;
            AppCompatButton btnChangeSource = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnChangeSource == null) {
                break missingId;
            }

            id = R.id.iv_background_blur;
            ImageView ivBackgroundBlur = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivBackgroundBlur == null) {
                break missingId;
            }

            id = R.id.tv_parse_message;
            TextView tvParseMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvParseMessage == null) {
                break missingId;
            }

            // The cast needs a FrameLayout root and throws ClassCastException for any other root
            // type.
            return new LayoutParseFailedBinding((FrameLayout) rootView, btnChangeSource, ivBackgroundBlur, tvParseMessage);
        }
        // Example: a layout missing iv_background_blur passes the btn_change_source check, then
        // stops here with that id's resource name.
        resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
