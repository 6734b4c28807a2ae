/*
 * Binds the card exchange dialog layout to its six child views: a button, two EditText inputs and
 * three TextViews. Unlike a LinearLayout-rooted panel, this layout's root is a ConstraintLayout,
 * and getRoot and the cast in bind both depend on that. inflate creates the tree from
 * R.layout.dialog_card_exchange and hands it to bind. bind finds each ID and returns a holder only
 * when all six are present; otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogCardExchangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExchange;

  @NonNull
  public final EditText etCardNumber;

  @NonNull
  public final EditText etCardPassword;

  /**
   * tvCardNumberCount and tvCardPasswordCount are plain TextViews, and nothing here links them to
   * etCardNumber or etCardPassword. Any count they show must be kept up to date by the caller.
   */
  @NonNull
  public final TextView tvCardNumberCount;

  @NonNull
  public final TextView tvCardPasswordCount;

  @NonNull
  public final TextView tvTitle;

  private DialogCardExchangeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExchange,
      @NonNull EditText etCardNumber, @NonNull EditText etCardPassword,
      @NonNull TextView tvCardNumberCount, @NonNull TextView tvCardPasswordCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.etCardNumber = etCardNumber;
    this.etCardPassword = etCardPassword;
    this.tvCardNumberCount = tvCardNumberCount;
    this.tvCardPasswordCount = tvCardPasswordCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, since the inflater is told not to
    // attach. The addView below handles attaching and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_card_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardExchangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a miss leaves the right ID for the error. For
      // example, if tv_card_password_count is absent, the fifth check exits with id equal to
      // R.id.tv_card_password_count, and the message names it.
      id = R.id.btn_exchange;
      Button btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.et_card_number;
      EditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardNumber == null) {
        break missingId;
      }

      id = R.id.et_card_password;
      EditText etCardPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCardPassword == null) {
        break missingId;
      }

      id = R.id.tv_card_number_count;
      TextView tvCardNumberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumberCount == null) {
        break missingId;
      }

      id = R.id.tv_card_password_count;
      TextView tvCardPasswordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCardPasswordCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only after all six checks pass. The cast requires the layout root to
      // be a ConstraintLayout; any other root type throws ClassCastException instead.
      return new DialogCardExchangeBinding((ConstraintLayout) rootView, btnExchange, etCardNumber,
          etCardPassword, tvCardNumberCount, tvCardPasswordCount, tvTitle);
    }
    // The int ID is mapped back to its resource name, so the message identifies the view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
