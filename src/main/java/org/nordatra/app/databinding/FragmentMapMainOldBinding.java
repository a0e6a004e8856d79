package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView;
import org.nordatra.informer.presentation.view.InformerView;
import org.nordatra.map.view.MapContainer;
import org.nordatra.uikit.components.AlertToastView;

/**
 * Binds R.layout.fragment_map_main_old, the old UI's map screen (MapMainViewHolder reads it). The
 * two included layouts come as their own bindings: subscriptionInfo and mapMainSubscriptionBanner.
 */
@SuppressWarnings("all")
public final class FragmentMapMainOldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final AlertToastView alertToast;
  @NonNull
  public final Barrier bannersBarrier;
  @NonNull
  public final ChildInfoView childInfo;
  @NonNull
  public final ConstraintLayout constraintLayoutMapMain;
  @NonNull
  public final FrameLayout frameLayoutMapMainInformer;
  @NonNull
  public final ViewStub imageViewMapMainAnimatedPromoGift;
  @NonNull
  public final ViewStub imageViewMapMainAnimatedShieldUpgrade;
  @NonNull
  public final ImageView imageViewMapMainPhoneCall;
  @NonNull
  public final ImageView imageViewMapMainShield;
  @NonNull
  public final ImageView imageViewMapMainShieldUpgrade;
  @NonNull
  public final ImageView imageViewMapMainShowHistory;
  @NonNull
  public final ImageView imageViewMapMainTileType;
  @NonNull
  public final ImageView imageViewMapMainUpdateChild;
  @NonNull
  public final InformerView informerView;
  @NonNull
  public final LinearLayout linearLayoutMapMainLoader;
  @NonNull
  public final LottieAnimationView lottieAnimationViewMapMain;
  @NonNull
  public final ImageView mapBackButton;
  @NonNull
  public final View mapBackButtonBadge;
  @NonNull
  public final MapContainer mapContainer;
  @NonNull
  public final FrameLayout mapMainPromoBannerRoot;
  @NonNull
  public final ViewSubcriptionBannerBinding mapMainSubscriptionBanner;
  @NonNull
  public final Space promoBannerSpace;
  @NonNull
  public final ImageView sosWithLiveChatButton;
  @NonNull
  public final LinearLayout sosWithLiveContainer;
  @NonNull
  public final ImageView sosWithLiveFocusButton;
  @NonNull
  public final FrameLayout subscriptionContainer;
  @NonNull
  public final Space subscriptionContainerSpace;
  @NonNull
  public final ViewSubscriptionInfoBinding subscriptionInfo;
  @NonNull
  public final TextView textViewMapMainLoader;
  @NonNull
  public final View topContentBorder;
  @NonNull
  public final ImageView watchVideoCall;

  private FragmentMapMainOldBinding(@NonNull FrameLayout rootView,
      @NonNull AlertToastView alertToast,
      @NonNull Barrier bannersBarrier,
      @NonNull ChildInfoView childInfo,
      @NonNull ConstraintLayout constraintLayoutMapMain,
      @NonNull FrameLayout frameLayoutMapMainInformer,
      @NonNull ViewStub imageViewMapMainAnimatedPromoGift,
      @NonNull ViewStub imageViewMapMainAnimatedShieldUpgrade,
      @NonNull ImageView imageViewMapMainPhoneCall,
      @NonNull ImageView imageViewMapMainShield,
      @NonNull ImageView imageViewMapMainShieldUpgrade,
      @NonNull ImageView imageViewMapMainShowHistory,
      @NonNull ImageView imageViewMapMainTileType,
      @NonNull ImageView imageViewMapMainUpdateChild,
      @NonNull InformerView informerView,
      @NonNull LinearLayout linearLayoutMapMainLoader,
      @NonNull LottieAnimationView lottieAnimationViewMapMain,
      @NonNull ImageView mapBackButton,
      @NonNull View mapBackButtonBadge,
      @NonNull MapContainer mapContainer,
      @NonNull FrameLayout mapMainPromoBannerRoot,
      @NonNull ViewSubcriptionBannerBinding mapMainSubscriptionBanner,
      @NonNull Space promoBannerSpace,
      @NonNull ImageView sosWithLiveChatButton,
      @NonNull LinearLayout sosWithLiveContainer,
      @NonNull ImageView sosWithLiveFocusButton,
      @NonNull FrameLayout subscriptionContainer,
      @NonNull Space subscriptionContainerSpace,
      @NonNull ViewSubscriptionInfoBinding subscriptionInfo,
      @NonNull TextView textViewMapMainLoader,
      @NonNull View topContentBorder,
      @NonNull ImageView watchVideoCall) {
    this.rootView = rootView;
    this.alertToast = alertToast;
    this.bannersBarrier = bannersBarrier;
    this.childInfo = childInfo;
    this.constraintLayoutMapMain = constraintLayoutMapMain;
    this.frameLayoutMapMainInformer = frameLayoutMapMainInformer;
    this.imageViewMapMainAnimatedPromoGift = imageViewMapMainAnimatedPromoGift;
    this.imageViewMapMainAnimatedShieldUpgrade = imageViewMapMainAnimatedShieldUpgrade;
    this.imageViewMapMainPhoneCall = imageViewMapMainPhoneCall;
    this.imageViewMapMainShield = imageViewMapMainShield;
    this.imageViewMapMainShieldUpgrade = imageViewMapMainShieldUpgrade;
    this.imageViewMapMainShowHistory = imageViewMapMainShowHistory;
    this.imageViewMapMainTileType = imageViewMapMainTileType;
    this.imageViewMapMainUpdateChild = imageViewMapMainUpdateChild;
    this.informerView = informerView;
    this.linearLayoutMapMainLoader = linearLayoutMapMainLoader;
    this.lottieAnimationViewMapMain = lottieAnimationViewMapMain;
    this.mapBackButton = mapBackButton;
    this.mapBackButtonBadge = mapBackButtonBadge;
    this.mapContainer = mapContainer;
    this.mapMainPromoBannerRoot = mapMainPromoBannerRoot;
    this.mapMainSubscriptionBanner = mapMainSubscriptionBanner;
    this.promoBannerSpace = promoBannerSpace;
    this.sosWithLiveChatButton = sosWithLiveChatButton;
    this.sosWithLiveContainer = sosWithLiveContainer;
    this.sosWithLiveFocusButton = sosWithLiveFocusButton;
    this.subscriptionContainer = subscriptionContainer;
    this.subscriptionContainerSpace = subscriptionContainerSpace;
    this.subscriptionInfo = subscriptionInfo;
    this.textViewMapMainLoader = textViewMapMainLoader;
    this.topContentBorder = topContentBorder;
    this.watchVideoCall = watchVideoCall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapMainOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapMainOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map_main_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapMainOldBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last ID tried, so a break reports the first missing view.
    missingId: {
      id = R.id.alertToast;
      AlertToastView alertToast = ViewBindings.findChildViewById(rootView, id);
      if (alertToast == null) {
        break missingId;
      }

      id = R.id.bannersBarrier;
      Barrier bannersBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bannersBarrier == null) {
        break missingId;
      }

      id = R.id.childInfo;
      ChildInfoView childInfo = ViewBindings.findChildViewById(rootView, id);
      if (childInfo == null) {
        break missingId;
      }

      id = R.id.constraintLayoutMapMain;
      ConstraintLayout constraintLayoutMapMain = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutMapMain == null) {
        break missingId;
      }

      id = R.id.frameLayoutMapMainInformer;
      FrameLayout frameLayoutMapMainInformer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMapMainInformer == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainAnimatedPromoGift;
      ViewStub imageViewMapMainAnimatedPromoGift = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainAnimatedPromoGift == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainAnimatedShieldUpgrade;
      ViewStub imageViewMapMainAnimatedShieldUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainAnimatedShieldUpgrade == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainPhoneCall;
      ImageView imageViewMapMainPhoneCall = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainPhoneCall == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainShield;
      ImageView imageViewMapMainShield = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainShield == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainShieldUpgrade;
      ImageView imageViewMapMainShieldUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainShieldUpgrade == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainShowHistory;
      ImageView imageViewMapMainShowHistory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainShowHistory == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainTileType;
      ImageView imageViewMapMainTileType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainTileType == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainUpdateChild;
      ImageView imageViewMapMainUpdateChild = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainUpdateChild == null) {
        break missingId;
      }

      id = R.id.informerView;
      InformerView informerView = ViewBindings.findChildViewById(rootView, id);
      if (informerView == null) {
        break missingId;
      }

      id = R.id.linearLayoutMapMainLoader;
      LinearLayout linearLayoutMapMainLoader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMapMainLoader == null) {
        break missingId;
      }

      id = R.id.lottieAnimationViewMapMain;
      LottieAnimationView lottieAnimationViewMapMain = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewMapMain == null) {
        break missingId;
      }

      id = R.id.mapBackButton;
      ImageView mapBackButton = ViewBindings.findChildViewById(rootView, id);
      if (mapBackButton == null) {
        break missingId;
      }

      id = R.id.mapBackButtonBadge;
      View mapBackButtonBadge = ViewBindings.findChildViewById(rootView, id);
      if (mapBackButtonBadge == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapMainPromoBannerRoot;
      FrameLayout mapMainPromoBannerRoot = ViewBindings.findChildViewById(rootView, id);
      if (mapMainPromoBannerRoot == null) {
        break missingId;
      }

      id = R.id.mapMainSubscriptionBanner;
      View mapMainSubscriptionBanner_ = ViewBindings.findChildViewById(rootView, id);
      if (mapMainSubscriptionBanner_ == null) {
        break missingId;
      }
      ViewSubcriptionBannerBinding mapMainSubscriptionBanner = ViewSubcriptionBannerBinding.bind(mapMainSubscriptionBanner_);

      id = R.id.promoBannerSpace;
      Space promoBannerSpace = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerSpace == null) {
        break missingId;
      }

      id = R.id.sosWithLiveChatButton;
      ImageView sosWithLiveChatButton = ViewBindings.findChildViewById(rootView, id);
      if (sosWithLiveChatButton == null) {
        break missingId;
      }

      id = R.id.sosWithLiveContainer;
      LinearLayout sosWithLiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (sosWithLiveContainer == null) {
        break missingId;
      }

      id = R.id.sosWithLiveFocusButton;
      ImageView sosWithLiveFocusButton = ViewBindings.findChildViewById(rootView, id);
      if (sosWithLiveFocusButton == null) {
        break missingId;
      }

      id = R.id.subscriptionContainer;
      FrameLayout subscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionContainerSpace;
      Space subscriptionContainerSpace = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainerSpace == null) {
        break missingId;
      }

      id = R.id.subscriptionInfo;
      View subscriptionInfo_ = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfo_ == null) {
        break missingId;
      }
      ViewSubscriptionInfoBinding subscriptionInfo = ViewSubscriptionInfoBinding.bind(subscriptionInfo_);

      id = R.id.textViewMapMainLoader;
      TextView textViewMapMainLoader = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMainLoader == null) {
        break missingId;
      }

      id = R.id.topContentBorder;
      View topContentBorder = ViewBindings.findChildViewById(rootView, id);
      if (topContentBorder == null) {
        break missingId;
      }

      id = R.id.watchVideoCall;
      ImageView watchVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (watchVideoCall == null) {
        break missingId;
      }

      return new FragmentMapMainOldBinding((FrameLayout) rootView, alertToast, bannersBarrier, childInfo, constraintLayoutMapMain, frameLayoutMapMainInformer, imageViewMapMainAnimatedPromoGift, imageViewMapMainAnimatedShieldUpgrade, imageViewMapMainPhoneCall, imageViewMapMainShield, imageViewMapMainShieldUpgrade, imageViewMapMainShowHistory, imageViewMapMainTileType, imageViewMapMainUpdateChild, informerView, linearLayoutMapMainLoader, lottieAnimationViewMapMain, mapBackButton, mapBackButtonBadge, mapContainer, mapMainPromoBannerRoot, mapMainSubscriptionBanner, promoBannerSpace, sosWithLiveChatButton, sosWithLiveContainer, sosWithLiveFocusButton, subscriptionContainer, subscriptionContainerSpace, subscriptionInfo, textViewMapMainLoader, topContentBorder, watchVideoCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
