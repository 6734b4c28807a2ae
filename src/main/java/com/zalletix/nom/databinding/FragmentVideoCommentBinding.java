/*
 * Holds typed references to the nine required child views of the fragment_video_comment layout,
 * whose root must be a RelativeLayout. inflate creates the tree from the layout resource and gives
 * it to bind, which finds every child by id in a fixed order. bind returns a binding only when all
 * nine are present; the first id that is not found ends the search and becomes the exception
 * message. Each field is final and assigned once by the private constructor.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class FragmentVideoCommentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout commentInputTrigger;

  @NonNull
  public final LinearLayout commentSection;

  @NonNull
  public final LinearLayout llNoComments;

  @NonNull
  public final LinearLayout llOfficialNotice;

  @NonNull
  public final FrameLayout replyPanelContainer;

  @NonNull
  public final RecyclerView rvComments;

  /**
   * Only the declared type is checked at compile time. bind assigns whatever view has id
   * scroll_view, so a view of another type with that id causes ClassCastException at the
   * assignment.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvCommentHint;

  @NonNull
  public final TextView tvOfficialNotice;

  private FragmentVideoCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout commentInputTrigger, @NonNull LinearLayout commentSection,
      @NonNull LinearLayout llNoComments, @NonNull LinearLayout llOfficialNotice,
      @NonNull FrameLayout replyPanelContainer, @NonNull RecyclerView rvComments,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvCommentHint,
      @NonNull TextView tvOfficialNotice) {
    this.rootView = rootView;
    this.commentInputTrigger = commentInputTrigger;
    this.commentSection = commentSection;
    this.llNoComments = llNoComments;
    this.llOfficialNotice = llOfficialNotice;
    this.replyPanelContainer = replyPanelContainer;
    this.rvComments = rvComments;
    this.scrollView = scrollView;
    this.tvCommentHint = tvCommentHint;
    this.tvOfficialNotice = tvOfficialNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own RelativeLayout root and not
    // the parent. The parent, if any, only supplies layout params, and attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_video_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the view being looked up, so breaking out on a null result leaves the
    // missing id for the message. If comment_section and rv_comments are both absent, the block
    // breaks at comment_section, the earlier of the two.
    missingId: {
      id = R.id.comment_input_trigger;
      LinearLayout commentInputTrigger = ViewBindings.findChildViewById(rootView, id);
      if (commentInputTrigger == null) {
        break missingId;
      }

      id = R.id.comment_section;
      LinearLayout commentSection = ViewBindings.findChildViewById(rootView, id);
      if (commentSection == null) {
        break missingId;
      }

      id = R.id.ll_no_comments;
      LinearLayout llNoComments = ViewBindings.findChildViewById(rootView, id);
      if (llNoComments == null) {
        break missingId;
      }

      id = R.id.ll_official_notice;
      LinearLayout llOfficialNotice = ViewBindings.findChildViewById(rootView, id);
      if (llOfficialNotice == null) {
        break missingId;
      }

      id = R.id.reply_panel_container;
      FrameLayout replyPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyPanelContainer == null) {
        break missingId;
      }

      id = R.id.rv_comments;
      RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_comment_hint;
      TextView tvCommentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentHint == null) {
        break missingId;
      }

      id = R.id.tv_official_notice;
      TextView tvOfficialNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialNotice == null) {
        break missingId;
      }

      return new FragmentVideoCommentBinding((RelativeLayout) rootView, commentInputTrigger,
          commentSection, llNoComments, llOfficialNotice, replyPanelContainer, rvComments,
          scrollView, tvCommentHint, tvOfficialNotice);
    }
    // Reachable only through a break; the resource name replaces the bare integer in the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
