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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView;
import org.nordatra.informer.presentation.view.InformerView;
import org.nordatra.map.view.MapContainer;
import org.nordatra.uikit.components.AlertToastView;

/**
 * Binds R.layout.fragment_map_main_new, the new UI's map screen (SubscriptionMapMainScreen reads
 * it): the old screen's views, the feed's containers, the warnings' status container, the geo
 * mode button and the realtime points' switch (buyRealtime). The three included layouts come as
 * their own bindings: subscriptionBanner, subscriptionMapPageBanner and buyRealtime.
 */
@SuppressWarnings("all")
public final class FragmentMapMainNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final FrameLayout aboveFeedContainer;

  @NonNull
  public final ViewBuyRealtimeBinding buyRealtime;

  @NonNull
  public final View fabGeoMode;

  @NonNull
  public final FrameLayout feedContainer;

  @NonNull
  public final View feedDarkBg;

  @NonNull
  public final ImageView newUiFocusButton;

  @NonNull
  public final FrameLayout warningsStatusContainer;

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
  public final ViewSubcriptionBannerBinding subscriptionMapPageBanner;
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
  public final ViewSubscriptionInfoBinding subscriptionBanner;
  @NonNull
  public final TextView textViewMapMainLoader;
  @NonNull
  public final View topContentBorder;
  @NonNull
  public final ImageView watchVideoCall;

  private FragmentMapMainNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout aboveFeedContainer,
      @NonNull ViewBuyRealtimeBinding buyRealtime,
      @NonNull View fabGeoMode,
      @NonNull FrameLayout feedContainer,
      @NonNull View feedDarkBg,
      @NonNull ImageView newUiFocusButton,
      @NonNull FrameLayout warningsStatusContainer,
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
      @NonNull ViewSubcriptionBannerBinding subscriptionMapPageBanner,
      @NonNull Space promoBannerSpace,
      @NonNull ImageView sosWithLiveChatButton,
      @NonNull LinearLayout sosWithLiveContainer,
      @NonNull ImageView sosWithLiveFocusButton,
      @NonNull FrameLayout subscriptionContainer,
      @NonNull Space subscriptionContainerSpace,
      @NonNull ViewSubscriptionInfoBinding subscriptionBanner,
      @NonNull TextView textViewMapMainLoader,
      @NonNull View topContentBorder,
      @NonNull ImageView watchVideoCall) {
    this.rootView = rootView;
    this.aboveFeedContainer = aboveFeedContainer;
    this.buyRealtime = buyRealtime;
    this.fabGeoMode = fabGeoMode;
    this.feedContainer = feedContainer;
    this.feedDarkBg = feedDarkBg;
    this.newUiFocusButton = newUiFocusButton;
    this.warningsStatusContainer = warningsStatusContainer;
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
    this.subscriptionMapPageBanner = subscriptionMapPageBanner;
    this.promoBannerSpace = promoBannerSpace;
    this.sosWithLiveChatButton = sosWithLiveChatButton;
    this.sosWithLiveContainer = sosWithLiveContainer;
    this.sosWithLiveFocusButton = sosWithLiveFocusButton;
    this.subscriptionContainer = subscriptionContainer;
    this.subscriptionContainerSpace = subscriptionContainerSpace;
    this.subscriptionBanner = subscriptionBanner;
    this.textViewMapMainLoader = textViewMapMainLoader;
    this.topContentBorder = topContentBorder;
    this.watchVideoCall = watchVideoCall;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapMainNewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last ID tried, so a break reports the first missing view.
    missingId: {
      id = R.id.aboveFeedContainer;
      FrameLayout aboveFeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboveFeedContainer == null) {
        break missingId;
      }

      id = R.id.buyRealtime;
      View buyRealtime_ = ViewBindings.findChildViewById(rootView, id);
      if (buyRealtime_ == null) {
        break missingId;
      }
      ViewBuyRealtimeBinding buyRealtime = ViewBuyRealtimeBinding.bind(buyRealtime_);

      id = R.id.fabGeoMode;
      View fabGeoMode = ViewBindings.findChildViewById(rootView, id);
      if (fabGeoMode == null) {
        break missingId;
      }

      id = R.id.feedContainer;
      FrameLayout feedContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedContainer == null) {
        break missingId;
      }

      id = R.id.feedDarkBg;
      View feedDarkBg = ViewBindings.findChildViewById(rootView, id);
      if (feedDarkBg == null) {
        break missingId;
      }

      id = R.id.newUiFocusButton;
      ImageView newUiFocusButton = ViewBindings.findChildViewById(rootView, id);
      if (newUiFocusButton == null) {
        break missingId;
      }

      id = R.id.warningsStatusContainer;
      FrameLayout warningsStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningsStatusContainer == null) {
        break missingId;
      }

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

      id = R.id.subscriptionMapPageBanner;
      View subscriptionMapPageBanner_ = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMapPageBanner_ == null) {
        break missingId;
      }
      ViewSubcriptionBannerBinding subscriptionMapPageBanner = ViewSubcriptionBannerBinding.bind(subscriptionMapPageBanner_);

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

      id = R.id.subscriptionBanner;
      View subscriptionBanner_ = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBanner_ == null) {
        break missingId;
      }
      ViewSubscriptionInfoBinding subscriptionBanner = ViewSubscriptionInfoBinding.bind(subscriptionBanner_);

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

      return new FragmentMapMainNewBinding((CoordinatorLayout) rootView, aboveFeedContainer, buyRealtime, fabGeoMode, feedContainer, feedDarkBg, newUiFocusButton, warningsStatusContainer, alertToast, bannersBarrier, childInfo, constraintLayoutMapMain, frameLayoutMapMainInformer, imageViewMapMainAnimatedPromoGift, imageViewMapMainAnimatedShieldUpgrade, imageViewMapMainPhoneCall, imageViewMapMainShield, imageViewMapMainShieldUpgrade, imageViewMapMainShowHistory, imageViewMapMainTileType, imageViewMapMainUpdateChild, informerView, linearLayoutMapMainLoader, lottieAnimationViewMapMain, mapBackButton, mapBackButtonBadge, mapContainer, mapMainPromoBannerRoot, subscriptionMapPageBanner, promoBannerSpace, sosWithLiveChatButton, sosWithLiveContainer, sosWithLiveFocusButton, subscriptionContainer, subscriptionContainerSpace, subscriptionBanner, textViewMapMainLoader, topContentBorder, watchVideoCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
