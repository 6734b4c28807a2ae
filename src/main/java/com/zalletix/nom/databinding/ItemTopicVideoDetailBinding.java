/*
 * Binds the item_topic_video_detail layout, a CardView root with a cover image and five text views
 * for title, actor, description, remarks and one more field. Both inflate overloads produce the
 * view tree and hand it to bind, and bind can also be called on a tree inflated elsewhere. Six
 * children are resolved by id in a fixed order, and the first one not found aborts with a
 * NullPointerException naming it.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemTopicVideoDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final TextView tvVideoActor;

  @NonNull
  public final TextView tvVideoDesc;

  @NonNull
  public final TextView tvVideoOther;

  @NonNull
  public final TextView tvVideoRemarks;

  @NonNull
  public final TextView tvVideoTitle;

  private ItemTopicVideoDetailBinding(@NonNull CardView rootView, @NonNull ImageView ivVideoCover,
      @NonNull TextView tvVideoActor, @NonNull TextView tvVideoDesc, @NonNull TextView tvVideoOther,
      @NonNull TextView tvVideoRemarks, @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.ivVideoCover = ivVideoCover;
    this.tvVideoActor = tvVideoActor;
    this.tvVideoDesc = tvVideoDesc;
    this.tvVideoOther = tvVideoOther;
    this.tvVideoRemarks = tvVideoRemarks;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container from which to derive the root's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_topic_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicVideoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that, after a break, it still identifies the missing
    // child.
    missingId: {
      id = R.id.iv_video_cover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      // iv_video_cover and tv_video_title are the same resource ids that ItemTopicVideoBinding
      // uses; each lookup searches only this rootView's children, so the two layouts do not clash.
      id = R.id.tv_video_actor;
      TextView tvVideoActor = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoActor == null) {
        break missingId;
      }

      id = R.id.tv_video_desc;
      TextView tvVideoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDesc == null) {
        break missingId;
      }

      id = R.id.tv_video_other;
      TextView tvVideoOther = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoOther == null) {
        break missingId;
      }

      id = R.id.tv_video_remarks;
      TextView tvVideoRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoRemarks == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // The cast to CardView ties this binding to a layout whose root is a CardView; changing the
      // root element's type in the XML breaks binding with ClassCastException.
      return new ItemTopicVideoDetailBinding((CardView) rootView, ivVideoCover, tvVideoActor,
          tvVideoDesc, tvVideoOther, tvVideoRemarks, tvVideoTitle);
    }
    // Example: if tv_video_desc is absent, the lookups stop there, and the message reads "Missing
    // required view with ID: " followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
