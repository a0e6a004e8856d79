/*
 * Binds the activity_test_iap layout: a RelativeLayout root holding two LinearLayout containers
 * and four buttons. inflate creates the tree and hands it to bind. bind fetches the six children
 * in a fixed order and throws an exception that names the first missing one. Every child id is
 * read from ru.gdemoideti.parent.R, not from the org.nordatra.app.R class that supplies the layout
 * id. The layout must therefore contain views with those exact ids.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivityTestHuaweiIapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Container view exposed directly so callers can add or clear child views in it.
   */
  @NonNull
  public final LinearLayout huaweiTestProductsContainer;

  @NonNull
  public final AppCompatButton testHuaweiConsumable;

  @NonNull
  public final AppCompatButton testHuaweiNonConsumable;

  @NonNull
  public final AppCompatButton testHuaweiRefreshCache;

  @NonNull
  public final AppCompatButton testHuaweiSubscriptions;

  @NonNull
  public final LinearLayout testHuaweiTypeContainer;

  private ActivityTestHuaweiIapBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout huaweiTestProductsContainer,
      @NonNull AppCompatButton testHuaweiConsumable,
      @NonNull AppCompatButton testHuaweiNonConsumable,
      @NonNull AppCompatButton testHuaweiRefreshCache,
      @NonNull AppCompatButton testHuaweiSubscriptions,
      @NonNull LinearLayout testHuaweiTypeContainer) {
    this.rootView = rootView;
    this.huaweiTestProductsContainer = huaweiTestProductsContainer;
    this.testHuaweiConsumable = testHuaweiConsumable;
    this.testHuaweiNonConsumable = testHuaweiNonConsumable;
    this.testHuaweiRefreshCache = testHuaweiRefreshCache;
    this.testHuaweiSubscriptions = testHuaweiSubscriptions;
    this.testHuaweiTypeContainer = testHuaweiTypeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestHuaweiIapBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view with no parent-derived layout params, ready to pass to setContentView
    // via getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestHuaweiIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent,
    // and bind searches that root. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_test_huawei_iap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestHuaweiIapBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break from any step carries that view's id to the
    // error below.
    missingId: {
      // Child ids come from a different R class than the layout id used in inflate.
      id = ru.gdemoideti.parent.R.id.huawei_test_products_container;
      LinearLayout huaweiTestProductsContainer = ViewBindings.findChildViewById(rootView, id);
      if (huaweiTestProductsContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.test_huawei_consumable;
      AppCompatButton testHuaweiConsumable = ViewBindings.findChildViewById(rootView, id);
      if (testHuaweiConsumable == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.test_huawei_non_consumable;
      AppCompatButton testHuaweiNonConsumable = ViewBindings.findChildViewById(rootView, id);
      if (testHuaweiNonConsumable == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.test_huawei_refresh_cache;
      AppCompatButton testHuaweiRefreshCache = ViewBindings.findChildViewById(rootView, id);
      if (testHuaweiRefreshCache == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.test_huawei_subscriptions;
      AppCompatButton testHuaweiSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (testHuaweiSubscriptions == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.test_huawei_type_container;
      LinearLayout testHuaweiTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (testHuaweiTypeContainer == null) {
        break missingId;
      }

      // Only the root is cast. A root of another type throws ClassCastException even after every
      // child was found.
      return new ActivityTestHuaweiIapBinding((RelativeLayout) rootView,
          huaweiTestProductsContainer, testHuaweiConsumable, testHuaweiNonConsumable,
          testHuaweiRefreshCache, testHuaweiSubscriptions, testHuaweiTypeContainer);
    }
    // The numeric id is converted to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
