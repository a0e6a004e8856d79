/*
 * Binds the views of one inflated screen layout to typed, final fields, so callers can reach each
 * child without doing their own lookups. A caller either inflates the layout through one of the
 * two inflate methods or passes an already inflated root to bind. Both paths end in bind, which is
 * the only caller of the private constructor. bind searches the root for every required ID in a
 * fixed order, then casts or wraps each hit. It stops at the first ID it cannot find and throws an
 * exception naming that ID. Two included sub-layouts come back as their own binding objects rather
 * than as raw views.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.appsamurai.storyly.StorylyView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.app.R;
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView;
import org.nordatra.app.activityes.parent.pages.main.sos.MapSosView;
import org.nordatra.app.views.WrapBackgroundLayout;
import org.nordatra.informer.presentation.view.InformerView;
import org.nordatra.map.view.MapContainer;
import org.nordatra.uikit.components.AlertToastView;
import org.nordatra.uikit.components.MagicSwitcher;

/**
 * Holds no state beyond the references that bind gathers. Every field is final and set once in the
 * constructor, so an instance stays tied to the single view tree it was built from. Each new view
 * tree needs a fresh inflate or bind call.
 */
public final class FragmentMapMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind fills it by casting the root it receives,
   * and passes that same cast object as constraintLayoutMapMain, so both fields refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlertToastView alertToast;

  @NonNull
  public final FrameLayout bannerBts;

  @NonNull
  public final FrameLayout buttonBts;

  @NonNull
  public final AppCompatButton buttonMapMainExpandedBannerActivate;

  @NonNull
  public final CardView cardViewMapMainCollapsedBannerContainer;

  @NonNull
  public final CardView cardViewMapMainFirstDayBannersContainer;

  /**
   * Typed as a project view class. bind assigns whatever view carries this ID. If the layout
   * places a different class under the ID, bind fails with a ClassCastException at that assignment
   * instead of the missing-view exception.
   */
  @NonNull
  public final ChildInfoView childInfo;

  @NonNull
  public final WrapBackgroundLayout childPlaceStatusLayout;

  @NonNull
  public final TextView childPlaceStatusSubtitleTextView;

  @NonNull
  public final TextView childPlaceStatusTitleTextView;

  /**
   * Not filled by a child search: bind assigns the cast root here. ViewBindings.findChildViewById
   * only searches the root's children and their subtrees, so it could never return the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutMapMain;

  @NonNull
  public final ConstraintLayout constraintLayoutMapMainExpandedBanner;

  /**
   * Typed as a nested binding, not a view. bind finds the included sub-layout's top view and hands
   * it to LayoutMapFocusBubbleBinding.bind, so the sub-layout's own children are reached through
   * this object.
   */
  @NonNull
  public final LayoutMapFocusBubbleBinding focusButtonHint;

  @NonNull
  public final FrameLayout frameLayoutMapMainBannerContainer;

  @NonNull
  public final FrameLayout frameLayoutMapMainInformer;

  @NonNull
  public final FrameLayout iconBts;

  @NonNull
  public final AppCompatImageView imageViewMapMainBack;

  @NonNull
  public final AppCompatImageView imageViewMapMainCloseExpandedBanner;

  @NonNull
  public final AppCompatImageView imageViewMapMainCollapsedBannerPresent;

  @NonNull
  public final AppCompatImageView imageViewMapMainExtendedBannerPresent;

  @NonNull
  public final AppCompatImageView imageViewMapMainPhoneCall;

  @NonNull
  public final AppCompatImageView imageViewMapMainShield;

  @NonNull
  public final AppCompatImageView imageViewMapMainShowHistory;

  @NonNull
  public final AppCompatImageView imageViewMapMainTileType;

  @NonNull
  public final AppCompatImageView imageViewMapMainUpdateChild;

  @NonNull
  public final AppCompatImageView imageViewMapMainWatchSetup;

  /**
   * Another nested binding, built in bind once the included view is found. Reach its inner views
   * through this object instead of searching the root for them.
   */
  @NonNull
  public final ViewSubcriptionBannerBinding includeMapMainSubscriptionBanner;

  @NonNull
  public final InformerView informerView;

  @NonNull
  public final FrameLayout linearLayoutMapMainLoader;

  @NonNull
  public final LottieAnimationView lottieAnimationViewMapMain;

  @NonNull
  public final MapContainer mapContainer;

  @NonNull
  public final ConstraintLayout mapMainNewLoader;

  @NonNull
  public final MagicSwitcher mapMainNewLoaderPaywallToggle;

  @NonNull
  public final ConstraintLayout mapMainNewLoaderSwitcher;

  @NonNull
  public final MaterialTextView mapMainNewLoaderSwitcherDescription;

  @NonNull
  public final MaterialTextView mapMainNewLoaderSwitcherTitle;

  @NonNull
  public final LottieAnimationView mapMainNewLottie;

  @NonNull
  public final MaterialTextView mapMainNewTextLabel;

  @NonNull
  public final RecyclerView recyclerViewMapMainPromoBanners;

  @NonNull
  public final RelativeLayout relativeLayoutMapMainBtsContainer;

  @NonNull
  public final MapSosView sosViewMapMainChild;

  @NonNull
  public final StorylyView storylyView;

  @NonNull
  public final FrameLayout subscriptionContainer;

  @NonNull
  public final AppCompatTextView textViewMapMainCollapsedBannerHeader;

  @NonNull
  public final AppCompatTextView textViewMapMainCollapsedBannerTime;

  @NonNull
  public final AppCompatTextView textViewMapMainExpandedBannerHeader;

  @NonNull
  public final AppCompatTextView textViewMapMainExpandedBannerTime;

  @NonNull
  public final MaterialTextView textViewMapMainLoader;

  /**
   * Kept as a plain View, so any view class can sit under this ID without breaking bind; callers
   * get only View methods.
   */
  @NonNull
  public final View topContentBorder;

  @NonNull
  public final AppCompatImageView voiceHelperIcon;

  @NonNull
  public final AppCompatImageView watchVideoCall;

  /**
   * Private, so instances come only from bind. It copies each argument into its field in parameter
   * order. The list is positional and repeats types, for example twelve AppCompatImageView
   * parameters. Adding or reordering a view therefore means changing these parameters, the
   * assignments and the call in bind together; otherwise two views of the same type can swap
   * silently with no compile error.
   */
  private FragmentMapMainBinding(
      @NonNull ConstraintLayout rootView, @NonNull AlertToastView alertToast,
      @NonNull FrameLayout bannerBts, @NonNull FrameLayout buttonBts,
      @NonNull AppCompatButton buttonMapMainExpandedBannerActivate,
      @NonNull CardView cardViewMapMainCollapsedBannerContainer,
      @NonNull CardView cardViewMapMainFirstDayBannersContainer,
      @NonNull ChildInfoView childInfo, @NonNull WrapBackgroundLayout childPlaceStatusLayout,
      @NonNull TextView childPlaceStatusSubtitleTextView,
      @NonNull TextView childPlaceStatusTitleTextView,
      @NonNull ConstraintLayout constraintLayoutMapMain,
      @NonNull ConstraintLayout constraintLayoutMapMainExpandedBanner,
      @NonNull LayoutMapFocusBubbleBinding focusButtonHint,
      @NonNull FrameLayout frameLayoutMapMainBannerContainer,
      @NonNull FrameLayout frameLayoutMapMainInformer, @NonNull FrameLayout iconBts,
      @NonNull AppCompatImageView imageViewMapMainBack,
      @NonNull AppCompatImageView imageViewMapMainCloseExpandedBanner,
      @NonNull AppCompatImageView imageViewMapMainCollapsedBannerPresent,
      @NonNull AppCompatImageView imageViewMapMainExtendedBannerPresent,
      @NonNull AppCompatImageView imageViewMapMainPhoneCall,
      @NonNull AppCompatImageView imageViewMapMainShield,
      @NonNull AppCompatImageView imageViewMapMainShowHistory,
      @NonNull AppCompatImageView imageViewMapMainTileType,
      @NonNull AppCompatImageView imageViewMapMainUpdateChild,
      @NonNull AppCompatImageView imageViewMapMainWatchSetup,
      @NonNull ViewSubcriptionBannerBinding includeMapMainSubscriptionBanner,
      @NonNull InformerView informerView, @NonNull FrameLayout linearLayoutMapMainLoader,
      @NonNull LottieAnimationView lottieAnimationViewMapMain, @NonNull MapContainer mapContainer,
      @NonNull ConstraintLayout mapMainNewLoader,
      @NonNull MagicSwitcher mapMainNewLoaderPaywallToggle,
      @NonNull ConstraintLayout mapMainNewLoaderSwitcher,
      @NonNull MaterialTextView mapMainNewLoaderSwitcherDescription,
      @NonNull MaterialTextView mapMainNewLoaderSwitcherTitle,
      @NonNull LottieAnimationView mapMainNewLottie, @NonNull MaterialTextView mapMainNewTextLabel,
      @NonNull RecyclerView recyclerViewMapMainPromoBanners,
      @NonNull RelativeLayout relativeLayoutMapMainBtsContainer,
      @NonNull MapSosView sosViewMapMainChild, @NonNull StorylyView storylyView,
      @NonNull FrameLayout subscriptionContainer,
      @NonNull AppCompatTextView textViewMapMainCollapsedBannerHeader,
      @NonNull AppCompatTextView textViewMapMainCollapsedBannerTime,
      @NonNull AppCompatTextView textViewMapMainExpandedBannerHeader,
      @NonNull AppCompatTextView textViewMapMainExpandedBannerTime,
      @NonNull MaterialTextView textViewMapMainLoader, @NonNull View topContentBorder,
      @NonNull AppCompatImageView voiceHelperIcon, @NonNull AppCompatImageView watchVideoCall) {
    this.rootView = rootView;
    this.alertToast = alertToast;
    this.bannerBts = bannerBts;
    this.buttonBts = buttonBts;
    this.buttonMapMainExpandedBannerActivate = buttonMapMainExpandedBannerActivate;
    this.cardViewMapMainCollapsedBannerContainer = cardViewMapMainCollapsedBannerContainer;
    this.cardViewMapMainFirstDayBannersContainer = cardViewMapMainFirstDayBannersContainer;
    this.childInfo = childInfo;
    this.childPlaceStatusLayout = childPlaceStatusLayout;
    this.childPlaceStatusSubtitleTextView = childPlaceStatusSubtitleTextView;
    this.childPlaceStatusTitleTextView = childPlaceStatusTitleTextView;
    // Receives the same object as rootView, since bind passes the cast root for both.
    this.constraintLayoutMapMain = constraintLayoutMapMain;
    this.constraintLayoutMapMainExpandedBanner = constraintLayoutMapMainExpandedBanner;
    this.focusButtonHint = focusButtonHint;
    this.frameLayoutMapMainBannerContainer = frameLayoutMapMainBannerContainer;
    this.frameLayoutMapMainInformer = frameLayoutMapMainInformer;
    this.iconBts = iconBts;
    this.imageViewMapMainBack = imageViewMapMainBack;
    this.imageViewMapMainCloseExpandedBanner = imageViewMapMainCloseExpandedBanner;
    this.imageViewMapMainCollapsedBannerPresent = imageViewMapMainCollapsedBannerPresent;
    this.imageViewMapMainExtendedBannerPresent = imageViewMapMainExtendedBannerPresent;
    this.imageViewMapMainPhoneCall = imageViewMapMainPhoneCall;
    this.imageViewMapMainShield = imageViewMapMainShield;
    this.imageViewMapMainShowHistory = imageViewMapMainShowHistory;
    this.imageViewMapMainTileType = imageViewMapMainTileType;
    this.imageViewMapMainUpdateChild = imageViewMapMainUpdateChild;
    this.imageViewMapMainWatchSetup = imageViewMapMainWatchSetup;
    this.includeMapMainSubscriptionBanner = includeMapMainSubscriptionBanner;
    this.informerView = informerView;
    this.linearLayoutMapMainLoader = linearLayoutMapMainLoader;
    this.lottieAnimationViewMapMain = lottieAnimationViewMapMain;
    this.mapContainer = mapContainer;
    this.mapMainNewLoader = mapMainNewLoader;
    this.mapMainNewLoaderPaywallToggle = mapMainNewLoaderPaywallToggle;
    this.mapMainNewLoaderSwitcher = mapMainNewLoaderSwitcher;
    this.mapMainNewLoaderSwitcherDescription = mapMainNewLoaderSwitcherDescription;
    this.mapMainNewLoaderSwitcherTitle = mapMainNewLoaderSwitcherTitle;
    this.mapMainNewLottie = mapMainNewLottie;
    this.mapMainNewTextLabel = mapMainNewTextLabel;
    this.recyclerViewMapMainPromoBanners = recyclerViewMapMainPromoBanners;
    this.relativeLayoutMapMainBtsContainer = relativeLayoutMapMainBtsContainer;
    this.sosViewMapMainChild = sosViewMapMainChild;
    this.storylyView = storylyView;
    this.subscriptionContainer = subscriptionContainer;
    this.textViewMapMainCollapsedBannerHeader = textViewMapMainCollapsedBannerHeader;
    this.textViewMapMainCollapsedBannerTime = textViewMapMainCollapsedBannerTime;
    this.textViewMapMainExpandedBannerHeader = textViewMapMainExpandedBannerHeader;
    this.textViewMapMainExpandedBannerTime = textViewMapMainExpandedBannerTime;
    this.textViewMapMainLoader = textViewMapMainLoader;
    this.topContentBorder = topContentBorder;
    this.voiceHelperIcon = voiceHelperIcon;
    this.watchVideoCall = watchVideoCall;
  }

  /**
   * Fulfils ViewBinding.getRoot with the root cast in bind, the same object as
   * constraintLayoutMapMain. When the binding came from inflate with attachToParent false, this
   * root has no parent and stays detached until the caller adds it to a hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent and no attach. With a null parent the inflater has no parent to build
   * layout params from, so the root element's own layout width and height attributes are dropped.
   */
  @NonNull
  public static FragmentMapMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes attachToParent as false, so the null parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it directly. With a null parent and false, this behaves like the one-argument overload.
   */
  @NonNull
  public static FragmentMapMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so the root gets params built from it, but never lets the
    // inflater attach. When LayoutInflater.inflate attaches, it returns the parent instead of the
    // layout's root. Passing false here keeps the returned value the layout's own root, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_map_main, parent, false);
    // Attaching separately appends the root as the parent's last child, keeping the layout params
    // the parent produced during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Hands the inflated root, not the parent, to bind. If a required view is missing this call
    // throws; in the attach case the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, for example by a containing layout. The root must be a
   * ConstraintLayout, and every required ID must exist under it with a view class matching the
   * field's type. Lookups run in statement order, which decides the reported ID when several are
   * missing. For example, if both banner_bts and watchVideoCall are absent, only banner_bts
   * appears in the message.
   */
  @NonNull
  public static FragmentMapMainBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one ends the lookup.
    int id;
    // Labelled block: each failed lookup breaks out to the throw after it, with id still holding
    // the ID just tried. The return inside is the only normal way out, so reaching the code after
    // the block means a required view was missing.
    missingId: {
      // IDs come from two R classes: the imported app R and a second one written with its full
      // package name. Both give plain int resource IDs, so the lookup and the error message work
      // the same for either. When a view's ID moves between resource sets, the qualifier here must
      // name the R class that declares it, or this file stops compiling.
      id = ru.gdemoideti.parent.R.id.alertToast;
      // findChildViewById walks the root's children and their subtrees and returns null when
      // nothing matches, which is the signal checked on the next line. Its result is cast to the
      // declared type at this assignment.
      AlertToastView alertToast = ViewBindings.findChildViewById(rootView, id);
      if (alertToast == null) {
        break missingId;
      }

      // Resource names such as banner_bts map to camelCase fields like bannerBts. Callers use the
      // field name, while the error message shows the resource name.
      id = R.id.banner_bts;
      FrameLayout bannerBts = ViewBindings.findChildViewById(rootView, id);
      if (bannerBts == null) {
        break missingId;
      }

      id = R.id.button_bts;
      FrameLayout buttonBts = ViewBindings.findChildViewById(rootView, id);
      if (buttonBts == null) {
        break missingId;
      }

      id = R.id.buttonMapMainExpandedBannerActivate;
      AppCompatButton buttonMapMainExpandedBannerActivate = ViewBindings.findChildViewById(rootView, id);
      if (buttonMapMainExpandedBannerActivate == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.cardViewMapMainCollapsedBannerContainer;
      CardView cardViewMapMainCollapsedBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMapMainCollapsedBannerContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.cardViewMapMainFirstDayBannersContainer;
      CardView cardViewMapMainFirstDayBannersContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMapMainFirstDayBannersContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childInfo;
      ChildInfoView childInfo = ViewBindings.findChildViewById(rootView, id);
      if (childInfo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childPlaceStatusLayout;
      WrapBackgroundLayout childPlaceStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (childPlaceStatusLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childPlaceStatusSubtitleTextView;
      TextView childPlaceStatusSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (childPlaceStatusSubtitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childPlaceStatusTitleTextView;
      TextView childPlaceStatusTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (childPlaceStatusTitleTextView == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is cast, so this field can never be the
      // reported missing ID. If the root is some other layout class, the cast throws
      // ClassCastException here, after the ten lookups above have already succeeded.
      ConstraintLayout constraintLayoutMapMain = (ConstraintLayout) rootView;

      id = ru.gdemoideti.parent.R.id.constraintLayoutMapMainExpandedBanner;
      ConstraintLayout constraintLayoutMapMainExpandedBanner = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutMapMainExpandedBanner == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.focusButtonHint;
      // Found as a plain View, because the included sub-layout is wrapped on the next step rather
      // than used directly.
      View focusButtonHint = ViewBindings.findChildViewById(rootView, id);
      if (focusButtonHint == null) {
        break missingId;
      }
      // Wrapping runs the nested binding's bind on the included subtree. Any exception that call
      // raises passes straight out of this method and skips the missing-ID message below.
      LayoutMapFocusBubbleBinding binding_focusButtonHint = LayoutMapFocusBubbleBinding.bind(focusButtonHint);

      id = R.id.frameLayoutMapMainBannerContainer;
      FrameLayout frameLayoutMapMainBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMapMainBannerContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.frameLayoutMapMainInformer;
      FrameLayout frameLayoutMapMainInformer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMapMainInformer == null) {
        break missingId;
      }

      id = R.id.icon_bts;
      FrameLayout iconBts = ViewBindings.findChildViewById(rootView, id);
      if (iconBts == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainBack;
      AppCompatImageView imageViewMapMainBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainBack == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainCloseExpandedBanner;
      AppCompatImageView imageViewMapMainCloseExpandedBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainCloseExpandedBanner == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainCollapsedBannerPresent;
      AppCompatImageView imageViewMapMainCollapsedBannerPresent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainCollapsedBannerPresent == null) {
        break missingId;
      }

      id = R.id.imageViewMapMainExtendedBannerPresent;
      AppCompatImageView imageViewMapMainExtendedBannerPresent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainExtendedBannerPresent == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainPhoneCall;
      AppCompatImageView imageViewMapMainPhoneCall = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainPhoneCall == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainShield;
      AppCompatImageView imageViewMapMainShield = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainShield == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainShowHistory;
      AppCompatImageView imageViewMapMainShowHistory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainShowHistory == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainTileType;
      AppCompatImageView imageViewMapMainTileType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainTileType == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainUpdateChild;
      AppCompatImageView imageViewMapMainUpdateChild = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainUpdateChild == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainWatchSetup;
      AppCompatImageView imageViewMapMainWatchSetup = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainWatchSetup == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.includeMapMainSubscriptionBanner;
      View includeMapMainSubscriptionBanner = ViewBindings.findChildViewById(rootView, id);
      if (includeMapMainSubscriptionBanner == null) {
        break missingId;
      }
      // Same pattern as the focus hint: the found view becomes the root of a nested binding, and
      // the lookups below run only if that call returns.
      ViewSubcriptionBannerBinding binding_includeMapMainSubscriptionBanner = ViewSubcriptionBannerBinding.bind(includeMapMainSubscriptionBanner);

      id = ru.gdemoideti.parent.R.id.informerView;
      InformerView informerView = ViewBindings.findChildViewById(rootView, id);
      if (informerView == null) {
        break missingId;
      }

      id = R.id.linearLayoutMapMainLoader;
      FrameLayout linearLayoutMapMainLoader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMapMainLoader == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.lottieAnimationViewMapMain;
      LottieAnimationView lottieAnimationViewMapMain = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationViewMapMain == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.mapContainer;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_main_new_loader;
      ConstraintLayout mapMainNewLoader = ViewBindings.findChildViewById(rootView, id);
      if (mapMainNewLoader == null) {
        break missingId;
      }

      id = R.id.map_main_new_loader_paywall_toggle;
      MagicSwitcher mapMainNewLoaderPaywallToggle = ViewBindings.findChildViewById(rootView, id);
      if (mapMainNewLoaderPaywallToggle == null) {
        break missingId;
      }

      id = R.id.map_main_new_loader_switcher;
      ConstraintLayout mapMainNewLoaderSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mapMainNewLoaderSwitcher == null) {
        break missingId;
      }

      id = R.id.map_main_new_loader_switcher_description;
      MaterialTextView mapMainNewLoaderSwitcherDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapMainNewLoaderSwitcherDescription == null) {
        break missingId;
      }

      id = R.id.map_main_new_loader_switcher_title;
      MaterialTextView mapMainNewLoaderSwitcherTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapMainNewLoaderSwitcherTitle == null) {
        break missingId;
      }

      id = R.id.map_main_new_lottie;
      LottieAnimationView mapMainNewLottie = ViewBindings.findChildViewById(rootView, id);
      if (mapMainNewLottie == null) {
        break missingId;
      }

      id = R.id.map_main_new_text_label;
      MaterialTextView mapMainNewTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapMainNewTextLabel == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recyclerViewMapMainPromoBanners;
      RecyclerView recyclerViewMapMainPromoBanners = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMapMainPromoBanners == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.relativeLayoutMapMainBtsContainer;
      RelativeLayout relativeLayoutMapMainBtsContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMapMainBtsContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sosViewMapMainChild;
      MapSosView sosViewMapMainChild = ViewBindings.findChildViewById(rootView, id);
      if (sosViewMapMainChild == null) {
        break missingId;
      }

      // Library view types are looked up like any other. Their constructors run during inflation,
      // so on the inflate path a failure there surfaces from LayoutInflater.inflate, before bind
      // starts.
      id = R.id.storyly_view;
      StorylyView storylyView = ViewBindings.findChildViewById(rootView, id);
      if (storylyView == null) {
        break missingId;
      }

      id = R.id.subscriptionContainer;
      FrameLayout subscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainer == null) {
        break missingId;
      }

      id = R.id.textViewMapMainCollapsedBannerHeader;
      AppCompatTextView textViewMapMainCollapsedBannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMainCollapsedBannerHeader == null) {
        break missingId;
      }

      id = R.id.textViewMapMainCollapsedBannerTime;
      AppCompatTextView textViewMapMainCollapsedBannerTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMainCollapsedBannerTime == null) {
        break missingId;
      }

      id = R.id.textViewMapMainExpandedBannerHeader;
      AppCompatTextView textViewMapMainExpandedBannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMainExpandedBannerHeader == null) {
        break missingId;
      }

      id = R.id.textViewMapMainExpandedBannerTime;
      AppCompatTextView textViewMapMainExpandedBannerTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMainExpandedBannerTime == null) {
        break missingId;
      }

      id = R.id.textViewMapMainLoader;
      MaterialTextView textViewMapMainLoader = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMainLoader == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.topContentBorder;
      // Looked up as View, so this check covers only the ID's presence, not the view's class.
      View topContentBorder = ViewBindings.findChildViewById(rootView, id);
      if (topContentBorder == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.voice_helper_icon;
      AppCompatImageView voiceHelperIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceHelperIcon == null) {
        break missingId;
      }

      // Last lookup; once it passes, every required view is in hand and the constructor call below
      // cannot fail on a missing view.
      id = ru.gdemoideti.parent.R.id.watchVideoCall;
      AppCompatImageView watchVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (watchVideoCall == null) {
        break missingId;
      }

      // The root is cast again for the first argument and also passed as constraintLayoutMapMain,
      // so both fields hold the same object. For focusButtonHint and
      // includeMapMainSubscriptionBanner, the nested bindings are passed, not their raw views.
      // Arguments are positional and many share a type, so this list must stay in constructor
      // parameter order.
      return new FragmentMapMainBinding((ConstraintLayout) rootView, alertToast, bannerBts,
          buttonBts, buttonMapMainExpandedBannerActivate, cardViewMapMainCollapsedBannerContainer,
          cardViewMapMainFirstDayBannersContainer, childInfo, childPlaceStatusLayout,
          childPlaceStatusSubtitleTextView, childPlaceStatusTitleTextView, constraintLayoutMapMain,
          constraintLayoutMapMainExpandedBanner, binding_focusButtonHint,
          frameLayoutMapMainBannerContainer, frameLayoutMapMainInformer, iconBts,
          imageViewMapMainBack, imageViewMapMainCloseExpandedBanner,
          imageViewMapMainCollapsedBannerPresent, imageViewMapMainExtendedBannerPresent,
          imageViewMapMainPhoneCall, imageViewMapMainShield, imageViewMapMainShowHistory,
          imageViewMapMainTileType, imageViewMapMainUpdateChild, imageViewMapMainWatchSetup,
          binding_includeMapMainSubscriptionBanner, informerView, linearLayoutMapMainLoader,
          lottieAnimationViewMapMain, mapContainer, mapMainNewLoader, mapMainNewLoaderPaywallToggle,
          mapMainNewLoaderSwitcher, mapMainNewLoaderSwitcherDescription,
          mapMainNewLoaderSwitcherTitle, mapMainNewLottie, mapMainNewTextLabel,
          recyclerViewMapMainPromoBanners, relativeLayoutMapMainBtsContainer,
          sosViewMapMainChild, storylyView, subscriptionContainer,
          textViewMapMainCollapsedBannerHeader, textViewMapMainCollapsedBannerTime,
          textViewMapMainExpandedBannerHeader, textViewMapMainExpandedBannerTime,
          textViewMapMainLoader, topContentBorder, voiceHelperIcon, watchVideoCall);
    }
    // Reached only through a break, so id holds the ID that was just tried and not found.
    // getResourceName turns it into the full resource name, in the form package:type/entry, so the
    // message names the entry rather than a raw integer. If the ID is not a known resource,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so callers of inflate and
    // bind see one exception type for any missing required view. A layout variant that lacks any
    // of these IDs makes every bind on it fail here, unless the caller catches the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
