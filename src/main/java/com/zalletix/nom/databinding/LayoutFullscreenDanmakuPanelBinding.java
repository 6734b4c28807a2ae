/*
 * Binds the fullscreen comment-input panel layout: a LinearLayout root holding seven TextView
 * buttons, ten plain View colour swatches and one EditText. inflate() creates the tree and passes
 * it to bind(). bind() resolves the eighteen children in a fixed order and stops at the first
 * missing one, throwing with its resource name; otherwise it builds a binding whose fields never
 * change. The root is exposed twice, through getRoot() and through fullscreenDanmakuPanel, and
 * both hold the same LinearLayout.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalletix.nom.R;

/**
 * ViewBinding for layout_fullscreen_danmaku_panel.xml.
 */
public final class LayoutFullscreenDanmakuPanelBinding implements ViewBinding {

    /**
     * Private root reference; it is the same object as fullscreenDanmakuPanel, so changes made
     * through either reference affect one view.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The font-size and position options and the send control are typed TextView, so a Button or
     * any other TextView subclass under these ids also binds.
     */
    @NonNull
    public final TextView btnFontSizeLarge;

    @NonNull
    public final TextView btnFontSizeMedium;

    @NonNull
    public final TextView btnFontSizeSmall;

    @NonNull
    public final TextView btnPositionBottom;

    @NonNull
    public final TextView btnPositionScroll;

    @NonNull
    public final TextView btnPositionTop;

    @NonNull
    public final TextView btnSendFullscreenDanmaku;

    /**
     * The colour swatches are typed as plain View, so no narrower cast happens and any view
     * element carrying these ids is accepted.
     */
    @NonNull
    public final View colorBlue;

    @NonNull
    public final View colorBrown;

    @NonNull
    public final View colorCyan;

    @NonNull
    public final View colorGreen;

    @NonNull
    public final View colorOrange;

    @NonNull
    public final View colorPink;

    @NonNull
    public final View colorPurple;

    @NonNull
    public final View colorRed;

    @NonNull
    public final View colorWhite;

    @NonNull
    public final View colorYellow;

    /**
     * Typed EditText: if a view with this id is of another class, bind() throws ClassCastException
     * at the assignment instead of the missing-view error.
     */
    @NonNull
    public final EditText etFullscreenDanmakuInput;

    /**
     * Not found by id: bind() assigns the root itself here, so no child needs a matching id and
     * this field mirrors getRoot().
     */
    @NonNull
    public final LinearLayout fullscreenDanmakuPanel;

    /**
     * Private; argument order in bind() must match this parameter list. Many parameters share a
     * type, so a swapped pair would still compile but bind the wrong views.
     */
    private LayoutFullscreenDanmakuPanelBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnFontSizeLarge,
            @NonNull TextView btnFontSizeMedium,
            @NonNull TextView btnFontSizeSmall,
            @NonNull TextView btnPositionBottom,
            @NonNull TextView btnPositionScroll,
            @NonNull TextView btnPositionTop,
            @NonNull TextView btnSendFullscreenDanmaku,
            @NonNull View colorBlue,
            @NonNull View colorBrown,
            @NonNull View colorCyan,
            @NonNull View colorGreen,
            @NonNull View colorOrange,
            @NonNull View colorPink,
            @NonNull View colorPurple,
            @NonNull View colorRed,
            @NonNull View colorWhite,
            @NonNull View colorYellow,
            @NonNull EditText etFullscreenDanmakuInput,
            @NonNull LinearLayout fullscreenDanmakuPanel) {
        this.rootView = rootView;
        this.btnFontSizeLarge = btnFontSizeLarge;
        this.btnFontSizeMedium = btnFontSizeMedium;
        this.btnFontSizeSmall = btnFontSizeSmall;
        this.btnPositionBottom = btnPositionBottom;
        this.btnPositionScroll = btnPositionScroll;
        this.btnPositionTop = btnPositionTop;
        this.btnSendFullscreenDanmaku = btnSendFullscreenDanmaku;
        this.colorBlue = colorBlue;
        this.colorBrown = colorBrown;
        this.colorCyan = colorCyan;
        this.colorGreen = colorGreen;
        this.colorOrange = colorOrange;
        this.colorPink = colorPink;
        this.colorPurple = colorPurple;
        this.colorRed = colorRed;
        this.colorWhite = colorWhite;
        this.colorYellow = colorYellow;
        this.etFullscreenDanmakuInput = etFullscreenDanmakuInput;
        this.fullscreenDanmakuPanel = fullscreenDanmakuPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFullscreenDanmakuPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes cannot become layout params, and
        // the returned root is unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFullscreenDanmakuPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while attachToRoot is false gives the root parent-derived layout
        // params and leaves attachment to the check below.
        android.view.View root = inflater.inflate(R.layout.layout_fullscreen_danmaku_panel, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFullscreenDanmakuPanelBinding bind(@NonNull android.view.View rootView) {
        // Tracks the id under lookup, so the error after the block can name exactly the view whose
        // lookup failed.
        int id;
        String resourceName;
        // A lookup that returns null breaks out of this block, skipping the return and reaching
        // the throw; a complete layout leaves the block only through the return.
        missingId:
        {
            // Lookups search only the descendants of rootView, not rootView itself. If rootView is
            // not a ViewGroup, every lookup returns null and btn_font_size_large, checked first,
            // is the one reported.
            id = R.id.btn_font_size_large;
            TextView btnFontSizeLarge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnFontSizeLarge == null) {
                break missingId;
            }

            id = R.id.btn_font_size_medium;
            TextView btnFontSizeMedium = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnFontSizeMedium == null) {
                break missingId;
            }

            id = R.id.btn_font_size_small;
            TextView btnFontSizeSmall = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnFontSizeSmall == null) {
                break missingId;
            }

            id = R.id.btn_position_bottom;
            TextView btnPositionBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnPositionBottom == null) {
                break missingId;
            }

            id = R.id.btn_position_scroll;
            TextView btnPositionScroll = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnPositionScroll == null) {
                break missingId;
            }

            id = R.id.btn_position_top;
            TextView btnPositionTop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnPositionTop == null) {
                break missingId;
            }

            id = R.id.btn_send_fullscreen_danmaku;
            TextView btnSendFullscreenDanmaku = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnSendFullscreenDanmaku == null) {
                break missingId;
            }

            id = R.id.color_blue;
            View colorBlue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorBlue == null) {
                break missingId;
            }

            id = R.id.color_brown;
            View colorBrown = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorBrown == null) {
                break missingId;
            }

            id = R.id.color_cyan;
            View colorCyan = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorCyan == null) {
                break missingId;
            }

            id = R.id.color_green;
            View colorGreen = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorGreen == null) {
                break missingId;
            }

            id = R.id.color_orange;
            View colorOrange = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorOrange == null) {
                break missingId;
            }

            id = R.id.color_pink;
            View colorPink = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorPink == null) {
                break missingId;
            }

            // Example: if color_purple is absent, the thirteen lookups before it succeed and this
            // one returns null. id stays R.id.color_purple, the thrown message names it, and the
            // later views are never searched.
            id = R.id.color_purple;
            View colorPurple = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorPurple == null) {
                break missingId;
            }

            id = R.id.color_red;
            View colorRed = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorRed == null) {
                break missingId;
            }

            id = R.id.color_white;
            View colorWhite = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorWhite == null) {
                break missingId;
            }

            id = R.id.color_yellow;
            View colorYellow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (colorYellow == null) {
                break missingId;
            }

            id = R.id.et_fullscreen_danmaku_input;
            EditText etFullscreenDanmakuInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (etFullscreenDanmakuInput == null) {
                break missingId;
            }

            // The root serves as this field, so this cast and the one below both require the
            // layout root to be a LinearLayout; otherwise ClassCastException is thrown.
            LinearLayout fullscreenDanmakuPanel = (LinearLayout) rootView;

            // The first and last constructor arguments are the same rootView object.
            return new LayoutFullscreenDanmakuPanelBinding((LinearLayout) rootView, btnFontSizeLarge,
                    btnFontSizeMedium,
                    btnFontSizeSmall,
                    btnPositionBottom,
                    btnPositionScroll,
                    btnPositionTop,
                    btnSendFullscreenDanmaku,
                    colorBlue,
                    colorBrown,
                    colorCyan,
                    colorGreen,
                    colorOrange,
                    colorPink,
                    colorPurple,
                    colorRed,
                    colorWhite,
                    colorYellow,
                    etFullscreenDanmakuInput,
                    fullscreenDanmakuPanel);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        resourceName = rootView.getResources().getResourceName(id);
        // Unchecked, so the failure surfaces at bind time with the missing view named, instead of
        // later as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
