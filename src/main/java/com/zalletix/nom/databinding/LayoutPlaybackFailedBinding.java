/*
 * Binds the playback-failure layout: a FrameLayout root with an AppCompatButton, an ImageView and
 * a message TextView. inflate() creates the view tree and delegates to bind(). bind() resolves the
 * three children by id in order, returning a binding that holds all of them or throwing with the
 * first missing id's name. The button and image ids share names with the parse-failure layout, but
 * each lookup searches only the given root's tree.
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

public final class LayoutPlaybackFailedBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Declared as AppCompatButton; a view of a different class under btn_change_source leads
     * bind() to throw ClassCastException.
     */
    @NonNull
    public final AppCompatButton btnChangeSource;

    @NonNull
    public final ImageView ivBackgroundBlur;

    @NonNull
    public final TextView tvPlaybackMessage;

    private LayoutPlaybackFailedBinding(@NonNull FrameLayout rootView,
                                         @NonNull AppCompatButton btnChangeSource,
                                         @NonNull ImageView ivBackgroundBlur,
                                         @NonNull TextView tvPlaybackMessage) {
        this.rootView = rootView;
        this.btnChangeSource = btnChangeSource;
        this.ivBackgroundBlur = ivBackgroundBlur;
        this.tvPlaybackMessage = tvPlaybackMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPlaybackFailedBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root receives no layout params from its layout_* attributes and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPlaybackFailedBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent, when given, only supplies layout params; attaching is left to the explicit
        // check below.
        android.view.View root = inflater.inflate(R.layout.layout_playback_failed, parent, false);
        // attachToParent true requires a non-null parent, because addView is invoked on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPlaybackFailedBinding bind(@NonNull android.view.View rootView) {
        // Reassigned before each lookup, so once a lookup fails it still identifies the missing
        // view.
        int id;
        String resourceName;
        // A null result breaks out past the return; the throw after the block runs only for an
        // incomplete layout.
        missingId:
        {
            // findChildViewById skips the root itself and returns null for a non-ViewGroup root,
            // which would report btn_change_source first.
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

            id = R.id.tv_playback_message;
            TextView tvPlaybackMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvPlaybackMessage == null) {
                break missingId;
            }

            // Requires the root to be a FrameLayout, otherwise ClassCastException is thrown after
            // all lookups pass.
            return new LayoutPlaybackFailedBinding((FrameLayout) rootView, btnChangeSource, ivBackgroundBlur, tvPlaybackMessage);
        }
        // Example: without tv_playback_message, the first two checks pass and the message names
        // tv_playback_message by its package:type/entry name.
        resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
