/*
 * Binds the support-screen layout, whose root is a RelativeLayout, and keeps typed references to
 * its toolbar, progress bar and info and link views. Callers inflate through either inflate
 * overload or wrap an existing tree with bind. bind looks up nine children by id in a fixed order.
 * If all are present it builds the binding. Otherwise it throws an exception that names the first
 * missing id. The content field needs no lookup because it is the root view itself.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivitySupportScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final MaterialProgressBar supportScreenProgress;

  @NonNull
  public final Toolbar topPanel;

  @NonNull
  public final AppTextView tvActivationInfo;

  @NonNull
  public final AppTextView tvPrivacyPolicy;

  @NonNull
  public final AppTextView tvTermsOfUse;

  @NonNull
  public final AppTextView tvUserIdInfo;

  /**
   * tvUserIdea and tvUserReview are LinearLayouts even though they share the tv prefix with the
   * text views, so cast-free access is as LinearLayout.
   */
  @NonNull
  public final LinearLayout tvUserIdea;

  @NonNull
  public final LinearLayout tvUserReview;

  @NonNull
  public final AppTextView tvVersionAndId;

  private ActivitySupportScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull MaterialProgressBar supportScreenProgress,
      @NonNull Toolbar topPanel, @NonNull AppTextView tvActivationInfo,
      @NonNull AppTextView tvPrivacyPolicy, @NonNull AppTextView tvTermsOfUse,
      @NonNull AppTextView tvUserIdInfo, @NonNull LinearLayout tvUserIdea,
      @NonNull LinearLayout tvUserReview, @NonNull AppTextView tvVersionAndId) {
    this.rootView = rootView;
    this.content = content;
    this.supportScreenProgress = supportScreenProgress;
    this.topPanel = topPanel;
    this.tvActivationInfo = tvActivationInfo;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvUserIdInfo = tvUserIdInfo;
    this.tvUserIdea = tvUserIdea;
    this.tvUserReview = tvUserReview;
    this.tvVersionAndId = tvVersionAndId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view with no parent layout params; the caller attaches it, for example
    // through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so it returns the layout's own root, which bind
    // needs. The parent only supplies layout params. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_support_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break from any step leaves exactly that id for the
    // error message. The lookups run in field order, so the first missing view wins.
    missingId: {
      // The root is cast, not searched for. A root that is not a RelativeLayout throws
      // ClassCastException here, before any child check.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.supportScreenProgress;
      MaterialProgressBar supportScreenProgress = ViewBindings.findChildViewById(rootView, id);
      if (supportScreenProgress == null) {
        break missingId;
      }

      id = R.id.topPanel;
      Toolbar topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.tvActivationInfo;
      AppTextView tvActivationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationInfo == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      AppTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermsOfUse;
      AppTextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tvUserIdInfo;
      AppTextView tvUserIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIdInfo == null) {
        break missingId;
      }

      id = R.id.tvUserIdea;
      LinearLayout tvUserIdea = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIdea == null) {
        break missingId;
      }

      id = R.id.tvUserReview;
      LinearLayout tvUserReview = ViewBindings.findChildViewById(rootView, id);
      if (tvUserReview == null) {
        break missingId;
      }

      id = R.id.tvVersionAndId;
      AppTextView tvVersionAndId = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionAndId == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, giving the same object as
      // content.
      return new ActivitySupportScreenBinding((RelativeLayout) rootView, content,
          supportScreenProgress, topPanel, tvActivationInfo, tvPrivacyPolicy, tvTermsOfUse,
          tvUserIdInfo, tvUserIdea, tvUserReview, tvVersionAndId);
    }
    // The numeric id is turned into its resource name so the failure shows which view is missing,
    // not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
