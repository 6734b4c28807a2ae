/*
 * Binds the fragment_watch_together layout, whose root is a LinearLayout holding two buttons, two
 * LinearLayout children and a RecyclerView. An inflate overload creates the root and hands it to
 * bind. bind looks up the five children in order and either builds the binding or throws, naming
 * the first ID that is missing.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class FragmentWatchTogetherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreateRoom;

  @NonNull
  public final Button btnJoinRoom;

  @NonNull
  public final LinearLayout llNoRooms;

  @NonNull
  public final RecyclerView rvWatchRooms;

  @NonNull
  public final LinearLayout watchTogetherSection;

  /**
   * Private, so bind is the only way in, and it calls this constructor only after all five lookups
   * succeeded.
   */
  private FragmentWatchTogetherBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCreateRoom, @NonNull Button btnJoinRoom, @NonNull LinearLayout llNoRooms,
      @NonNull RecyclerView rvWatchRooms, @NonNull LinearLayout watchTogetherSection) {
    this.rootView = rootView;
    this.btnCreateRoom = btnCreateRoom;
    this.btnJoinRoom = btnJoinRoom;
    this.llNoRooms = llNoRooms;
    this.rvWatchRooms = rvWatchRooms;
    this.watchTogetherSection = watchTogetherSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchTogetherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchTogetherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the layout's own root rather than parent; parent, if
    // given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_watch_together, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchTogetherBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The order only affects reporting: if both buttons are absent, btn_create_room is named
      // because it is checked first.
      id = R.id.btn_create_room;
      Button btnCreateRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateRoom == null) {
        break missingId;
      }

      id = R.id.btn_join_room;
      Button btnJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinRoom == null) {
        break missingId;
      }

      id = R.id.ll_no_rooms;
      LinearLayout llNoRooms = ViewBindings.findChildViewById(rootView, id);
      if (llNoRooms == null) {
        break missingId;
      }

      id = R.id.rv_watch_rooms;
      RecyclerView rvWatchRooms = ViewBindings.findChildViewById(rootView, id);
      if (rvWatchRooms == null) {
        break missingId;
      }

      id = R.id.watch_together_section;
      LinearLayout watchTogetherSection = ViewBindings.findChildViewById(rootView, id);
      if (watchTogetherSection == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root view is not a LinearLayout.
      return new FragmentWatchTogetherBinding((LinearLayout) rootView, btnCreateRoom, btnJoinRoom,
          llNoRooms, rvWatchRooms, watchTogetherSection);
    }
    // id still holds the ID of the lookup that failed, which getResourceName turns into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
