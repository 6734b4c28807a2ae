/*
 * Binds the network-error layout: a FrameLayout root with an AppCompatButton, an ImageView and a
 * message TextView as required children. inflate() creates the tree and passes it to bind().
 * bind() resolves the three children by id in order and either returns a binding whose fields
 * never change or throws, naming the first missing id.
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

public final class LayoutNetworkErrorBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * A view with this id that is not an AppCompatButton makes bind() throw ClassCastException,
     * not the missing-view error.
     */
    @NonNull
    public final AppCompatButton btnRetryNetwork;

    @NonNull
    public final ImageView ivBackgroundBlur;

    @NonNull
    public final TextView tvNetworkMessage;

    private LayoutNetworkErrorBinding(@NonNull FrameLayout rootView,
                                       @NonNull AppCompatButton btnRetryNetwork,
                                       @NonNull ImageView ivBackgroundBlur,
                                       @NonNull TextView tvNetworkMessage) {
        this.rootView = rootView;
        this.btnRetryNetwork = btnRetryNetwork;
        this.ivBackgroundBlur = ivBackgroundBlur;
        this.tvNetworkMessage = tvNetworkMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_* attributes are not turned into layout params and
        // the root stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent, if any, only supplies layout params here; attaching is done below so the
        // returned view is always this layout's root.
        android.view.View root = inflater.inflate(R.layout.layout_network_error, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNetworkErrorBinding bind(@NonNull android.view.View rootView) {
        // Keeps the id being searched, so that after a failed lookup it identifies the missing
        // view for the message.
        int id;
        String resourceName;
        // A null lookup breaks out of this block past the return, leaving the throw below as the
        // only other exit.
        missingId:
        {
            // The search covers the root's descendants only; a non-ViewGroup root fails here, and
            // btn_retry_network is reported.
            id = R.id.btn_retry_network;
            AppCompatButton btnRetryNetwork = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnRetryNetwork == null) {
                break missingId;
            }

            id = R.id.iv_background_blur;
            ImageView ivBackgroundBlur = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivBackgroundBlur == null) {
                break missingId;
            }

            id = R.id.tv_network_message;
            TextView tvNetworkMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkMessage == null) {
                break missingId;
            }

            // The root must be a FrameLayout, else ClassCastException is thrown after all three
            // lookups succeeded.
            return new LayoutNetworkErrorBinding((FrameLayout) rootView, btnRetryNetwork, ivBackgroundBlur, tvNetworkMessage);
        }
        // Example: if only tv_network_message is missing, the first two lookups pass and the
        // message names tv_network_message.
        resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
