/*
 * Wraps the skip tip layout in a holder with typed fields. inflate builds the view tree from the
 * layout resource and hands it to bind. bind looks up the required child by ID and either returns
 * a complete holder or throws.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutSkipOpEdTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout skipOpEdTip;

  @NonNull
  public final TextView tvSkipTipText;

  private LayoutSkipOpEdTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout skipOpEdTip, @NonNull TextView tvSkipTipText) {
    this.rootView = rootView;
    this.skipOpEdTip = skipOpEdTip;
    this.tvSkipTipText = tvSkipTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkipOpEdTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkipOpEdTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the returned root is the layout's own
    // root; the parent only supplies layout parameters, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.layout_skip_op_ed_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkipOpEdTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as skipOpEdTip, so the layout's root must be a LinearLayout or
      // this cast throws.
      LinearLayout skipOpEdTip = (LinearLayout) rootView;

      id = R.id.tv_skip_tip_text;
      TextView tvSkipTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipTipText == null) {
        break missingId;
      }

      return new LayoutSkipOpEdTipBinding((LinearLayout) rootView, skipOpEdTip, tvSkipTipText);
    }
    // This line is reached only through the break, while id still holds the ID whose lookup
    // returned null, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
