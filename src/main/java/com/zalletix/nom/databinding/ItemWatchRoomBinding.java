/*
 * Binds the item_watch_room layout: a CardView root with a creator avatar, a private-room icon,
 * and text views for creator name, episode, member count, room name and status. The inflate
 * overloads create the tree and call bind, which looks up all seven children by id in the order
 * shown. The first lookup that returns null ends the search, and the method throws a
 * NullPointerException naming that id, so a binding is only built when all seven views are
 * present.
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

public final class ItemWatchRoomBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCreatorAvatar;

  @NonNull
  public final ImageView ivPrivate;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvEpisode;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvStatus;

  private ItemWatchRoomBinding(@NonNull CardView rootView, @NonNull ImageView ivCreatorAvatar,
      @NonNull ImageView ivPrivate, @NonNull TextView tvCreatorName, @NonNull TextView tvEpisode,
      @NonNull TextView tvMemberCount, @NonNull TextView tvRoomName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivCreatorAvatar = ivCreatorAvatar;
    this.ivPrivate = ivPrivate;
    this.tvCreatorName = tvCreatorName;
    this.tvEpisode = tvEpisode;
    this.tvMemberCount = tvMemberCount;
    this.tvRoomName = tvRoomName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatchRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatchRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout parameters but not attached, so the returned view is the
    // card root; addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_watch_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatchRoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup; the labeled block's only normal exit is the return, so the
    // code after it runs only when a view is missing.
    missingId: {
      id = R.id.iv_creator_avatar;
      ImageView ivCreatorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_private;
      ImageView ivPrivate = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivate == null) {
        break missingId;
      }

      id = R.id.tv_creator_name;
      TextView tvCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorName == null) {
        break missingId;
      }

      id = R.id.tv_episode;
      TextView tvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisode == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; if it is not, ClassCastException is
      // thrown here, after every child lookup has already succeeded.
      return new ItemWatchRoomBinding((CardView) rootView, ivCreatorAvatar, ivPrivate,
          tvCreatorName, tvEpisode, tvMemberCount, tvRoomName, tvStatus);
    }
    // Example: with tv_episode missing, the lookups for the avatar, private icon and creator name
    // succeed, the fourth breaks, and the message ends with the resource name of tv_episode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
