/*
 * Wraps the history-toast layout, whose root must be a CardView, and exposes three children plus
 * the root under a second name. bind() looks up btnClose, btnContinue and tvHistoryContent by id
 * in that order, taking historyToastCard directly from the root between the second and third
 * lookups. It throws, naming the first missing id, and inflate() builds the tree and delegates to
 * bind().
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalletix.nom.R;

/**
 * ViewBinding for layout_history_toast.xml.
 *
 * Root view: CardView (historyToastCard).
 * Fields:
 *   historyToastCard – CardView container
 *   tvHistoryContent – TextView showing history message
 *   btnContinue      – TextView continue button
 *   btnClose         – ImageView close button
 */
public final class LayoutHistoryToastBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnContinue;

    @NonNull
    public final CardView historyToastCard;

    @NonNull
    public final TextView tvHistoryContent;

    /**
     * Private; every instance comes from bind(), which passes the same rootView for both rootView
     * and historyToastCard.
     */
    private LayoutHistoryToastBinding(@NonNull CardView rootView,
                                       @NonNull ImageView btnClose,
                                       @NonNull TextView btnContinue,
                                       @NonNull CardView historyToastCard,
                                       @NonNull TextView tvHistoryContent) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.historyToastCard = historyToastCard;
        this.tvHistoryContent = tvHistoryContent;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHistoryToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHistoryToastBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // A non-null parent with attach false supplies layout params for the CardView root.
        // Attachment happens only through addView below, which needs a non-null parent whenever
        // attachToParent is true.
        android.view.View root = inflater.inflate(R.layout.layout_history_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHistoryToastBinding bind(@NonNull android.view.View rootView) {
        int id;
        String resourceName;
        missingId:
        {
            // These ids are camelCase, so the XML must declare exactly btnClose, btnContinue and
            // tvHistoryContent for the lookups to succeed.
            id = R.id.btnClose;
            ImageView btnClose = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnContinue;
            TextView btnContinue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            // Taken from the root rather than searched for, because the child lookup skips the
            // root itself. The cast throws ClassCastException if the root is not a CardView,
            // before tvHistoryContent is checked.
            CardView historyToastCard = (CardView) rootView;

            id = R.id.tvHistoryContent;
            TextView tvHistoryContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryContent == null) {
                break missingId;
            }

            return new LayoutHistoryToastBinding((CardView) rootView, btnClose, btnContinue,
                    historyToastCard, tvHistoryContent);
        }
        // id still holds the failed lookup. For example, a layout without tvHistoryContent passes
        // the first two checks and the root cast, and the message names tvHistoryContent.
        resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
