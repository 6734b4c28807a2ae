/*
 * Gives typed access to the views of the fragment_mine layout. inflate builds the view tree from
 * the layout and passes its root to bind. bind finds thirty-two child views by id in a fixed
 * order, then passes them with the root to the private constructor. The result keeps the root
 * behind getRoot and exposes each child as a public final field, so callers read views directly
 * instead of searching by id. bind can also be called on its own for a tree inflated elsewhere.
 * Either path throws if an expected id is absent, so a returned binding never holds a null field.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private, and every field is final. A
 * binding therefore keeps exactly the views found when it was made, even if the tree is later
 * changed.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the root to ConstraintLayout, so a
   * layout with any other root type fails with a ClassCastException before a binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerAdContainer;

  /**
   * Typed as ImageView rather than a button class. Any view at btn_settings must be an ImageView
   * or a subclass, or the typed lookup in bind throws.
   */
  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final CardView cardBannerAd;

  @NonNull
  public final CardView cardCustomModules;

  @NonNull
  public final CardView cardFunctions;

  @NonNull
  public final CardView cardHistory;

  /**
   * Declared as plain View, so whatever view class sits at gradient_background satisfies the
   * binding without a cast failure.
   */
  @NonNull
  public final View gradientBackground;

  @NonNull
  public final LinearLayout historyContainer;

  /**
   * Uses the CircleImageView type from the de.hdodenhof library. The view at iv_avatar must be
   * that class for the lookup in bind to succeed.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivMessageCenterIcon;

  @NonNull
  public final ImageView ivMyDownloadsIcon;

  @NonNull
  public final ImageView ivMyFavoritesIcon;

  @NonNull
  public final ImageView ivRequestVideoIcon;

  @NonNull
  public final ImageView ivSharePromotionIcon;

  @NonNull
  public final LinearLayout layoutCustomModulesContainer;

  @NonNull
  public final LinearLayout layoutFindVideo;

  @NonNull
  public final LinearLayout layoutFirstRow;

  @NonNull
  public final LinearLayout layoutMessageCenter;

  @NonNull
  public final LinearLayout layoutMyCollection;

  @NonNull
  public final LinearLayout layoutMyDownloads;

  @NonNull
  public final LinearLayout layoutSharePromote;

  /**
   * This container, the error layout and the loading layout are three separate views. The binding
   * only holds them, and code that uses the binding decides which of them is visible.
   */
  @NonNull
  public final FrameLayout mineFeedAdContainer;

  @NonNull
  public final LinearLayout mineFeedAdErrorLayout;

  @NonNull
  public final LinearLayout mineFeedAdLoadingLayout;

  @NonNull
  public final HorizontalScrollView scrollHistory;

  @NonNull
  public final TextView tvAdLoading;

  @NonNull
  public final TextView tvCustomModulesTitle;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvMessageBadge;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipStatus;

  /**
   * Stores the root and each child exactly as bind found them and does no checks of its own.
   * Staying private keeps construction behind bind's null checks.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerAdContainer, @NonNull ImageView btnSettings,
      @NonNull CardView cardBannerAd, @NonNull CardView cardCustomModules,
      @NonNull CardView cardFunctions, @NonNull CardView cardHistory,
      @NonNull View gradientBackground, @NonNull LinearLayout historyContainer,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivMessageCenterIcon,
      @NonNull ImageView ivMyDownloadsIcon, @NonNull ImageView ivMyFavoritesIcon,
      @NonNull ImageView ivRequestVideoIcon, @NonNull ImageView ivSharePromotionIcon,
      @NonNull LinearLayout layoutCustomModulesContainer, @NonNull LinearLayout layoutFindVideo,
      @NonNull LinearLayout layoutFirstRow, @NonNull LinearLayout layoutMessageCenter,
      @NonNull LinearLayout layoutMyCollection, @NonNull LinearLayout layoutMyDownloads,
      @NonNull LinearLayout layoutSharePromote, @NonNull FrameLayout mineFeedAdContainer,
      @NonNull LinearLayout mineFeedAdErrorLayout, @NonNull LinearLayout mineFeedAdLoadingLayout,
      @NonNull HorizontalScrollView scrollHistory, @NonNull TextView tvAdLoading,
      @NonNull TextView tvCustomModulesTitle, @NonNull TextView tvHistoryTitle,
      @NonNull TextView tvMessageBadge, @NonNull TextView tvMore, @NonNull TextView tvUsername,
      @NonNull TextView tvVipStatus) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.btnSettings = btnSettings;
    this.cardBannerAd = cardBannerAd;
    this.cardCustomModules = cardCustomModules;
    this.cardFunctions = cardFunctions;
    this.cardHistory = cardHistory;
    this.gradientBackground = gradientBackground;
    this.historyContainer = historyContainer;
    this.ivAvatar = ivAvatar;
    this.ivMessageCenterIcon = ivMessageCenterIcon;
    this.ivMyDownloadsIcon = ivMyDownloadsIcon;
    this.ivMyFavoritesIcon = ivMyFavoritesIcon;
    this.ivRequestVideoIcon = ivRequestVideoIcon;
    this.ivSharePromotionIcon = ivSharePromotionIcon;
    this.layoutCustomModulesContainer = layoutCustomModulesContainer;
    this.layoutFindVideo = layoutFindVideo;
    this.layoutFirstRow = layoutFirstRow;
    this.layoutMessageCenter = layoutMessageCenter;
    this.layoutMyCollection = layoutMyCollection;
    this.layoutMyDownloads = layoutMyDownloads;
    this.layoutSharePromote = layoutSharePromote;
    this.mineFeedAdContainer = mineFeedAdContainer;
    this.mineFeedAdErrorLayout = mineFeedAdErrorLayout;
    this.mineFeedAdLoadingLayout = mineFeedAdLoadingLayout;
    this.scrollHistory = scrollHistory;
    this.tvAdLoading = tvAdLoading;
    this.tvCustomModulesTitle = tvCustomModulesTitle;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvMessageBadge = tvMessageBadge;
    this.tvMore = tvMore;
    this.tvUsername = tvUsername;
    this.tvVipStatus = tvVipStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call. The narrowed ConstraintLayout return type lets
    // callers use ConstraintLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build layout params for the
    // root. The root's own layout attributes then go unused until some caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterward, so here the parent only
    // supplies layout params. If attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens whether or not the root was attached, so the lookups in bind work the same
    // either way.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view for the error below.
    int id;
    // The labeled block has two exits. One is the return after all thirty-two lookups succeed. The
    // other is a break to the error path, with id still holding the id that failed, and any later
    // ids are never searched.
    missingId: {
      id = R.id.banner_ad_container;
      // findChildViewById searches the root's descendants and returns null when none has the id.
      // The result is cast to the local's declared type, so a view of the wrong class throws a
      // ClassCastException here rather than yielding null.
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.card_banner_ad;
      CardView cardBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (cardBannerAd == null) {
        break missingId;
      }

      id = R.id.card_custom_modules;
      CardView cardCustomModules = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomModules == null) {
        break missingId;
      }

      id = R.id.card_functions;
      CardView cardFunctions = ViewBindings.findChildViewById(rootView, id);
      if (cardFunctions == null) {
        break missingId;
      }

      id = R.id.card_history;
      CardView cardHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardHistory == null) {
        break missingId;
      }

      id = R.id.gradient_background;
      View gradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (gradientBackground == null) {
        break missingId;
      }

      id = R.id.history_container;
      LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The same typed lookup applies here. A plain ImageView at iv_avatar would fail the cast to
      // CircleImageView.
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_message_center_icon;
      ImageView ivMessageCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageCenterIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_downloads_icon;
      ImageView ivMyDownloadsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyDownloadsIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_favorites_icon;
      ImageView ivMyFavoritesIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyFavoritesIcon == null) {
        break missingId;
      }

      id = R.id.iv_request_video_icon;
      ImageView ivRequestVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestVideoIcon == null) {
        break missingId;
      }

      id = R.id.iv_share_promotion_icon;
      ImageView ivSharePromotionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSharePromotionIcon == null) {
        break missingId;
      }

      id = R.id.layout_custom_modules_container;
      LinearLayout layoutCustomModulesContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomModulesContainer == null) {
        break missingId;
      }

      id = R.id.layout_find_video;
      LinearLayout layoutFindVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindVideo == null) {
        break missingId;
      }

      id = R.id.layout_first_row;
      LinearLayout layoutFirstRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstRow == null) {
        break missingId;
      }

      id = R.id.layout_message_center;
      LinearLayout layoutMessageCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageCenter == null) {
        break missingId;
      }

      id = R.id.layout_my_collection;
      LinearLayout layoutMyCollection = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyCollection == null) {
        break missingId;
      }

      id = R.id.layout_my_downloads;
      LinearLayout layoutMyDownloads = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyDownloads == null) {
        break missingId;
      }

      id = R.id.layout_share_promote;
      LinearLayout layoutSharePromote = ViewBindings.findChildViewById(rootView, id);
      if (layoutSharePromote == null) {
        break missingId;
      }

      id = R.id.mine_feed_ad_container;
      FrameLayout mineFeedAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedAdContainer == null) {
        break missingId;
      }

      id = R.id.mine_feed_ad_error_layout;
      LinearLayout mineFeedAdErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedAdErrorLayout == null) {
        break missingId;
      }

      id = R.id.mine_feed_ad_loading_layout;
      LinearLayout mineFeedAdLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedAdLoadingLayout == null) {
        break missingId;
      }

      id = R.id.scroll_history;
      HorizontalScrollView scrollHistory = ViewBindings.findChildViewById(rootView, id);
      if (scrollHistory == null) {
        break missingId;
      }

      id = R.id.tv_ad_loading;
      TextView tvAdLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoading == null) {
        break missingId;
      }

      id = R.id.tv_custom_modules_title;
      TextView tvCustomModulesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomModulesTitle == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_message_badge;
      TextView tvMessageBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageBadge == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_vip_status;
      TextView tvVipStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVipStatus == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A missing child is therefore
      // reported before a wrong root type would be.
      return new FragmentMineBinding((ConstraintLayout) rootView, bannerAdContainer, btnSettings,
          cardBannerAd, cardCustomModules, cardFunctions, cardHistory, gradientBackground,
          historyContainer, ivAvatar, ivMessageCenterIcon, ivMyDownloadsIcon, ivMyFavoritesIcon,
          ivRequestVideoIcon, ivSharePromotionIcon, layoutCustomModulesContainer, layoutFindVideo,
          layoutFirstRow, layoutMessageCenter, layoutMyCollection, layoutMyDownloads,
          layoutSharePromote, mineFeedAdContainer, mineFeedAdErrorLayout, mineFeedAdLoadingLayout,
          scrollHistory, tvAdLoading, tvCustomModulesTitle, tvHistoryTitle, tvMessageBadge, tvMore,
          tvUsername, tvVipStatus);
    }
    // getResourceName turns the int id back into a package:type/entry string. For example, if
    // tv_more is the first absent view, id still holds R.id.tv_more and the message ends in
    // id/tv_more.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
