/*
 * Binds the test-purchases layout: a RelativeLayout root holding a LinearLayout container and a
 * restore button. Both inflate overloads inflate the layout and call bind. bind looks up the two
 * children in order and throws an exception that names the first one missing.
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

public final class ActivityTestPurchasesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Container exposed so callers can fill it with views at run time.
   */
  @NonNull
  public final LinearLayout testPurchasesContainer;

  @NonNull
  public final AppCompatButton testPurchasesRestore;

  private ActivityTestPurchasesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout testPurchasesContainer,
      @NonNull AppCompatButton testPurchasesRestore) {
    this.rootView = rootView;
    this.testPurchasesContainer = testPurchasesContainer;
    this.testPurchasesRestore = testPurchasesRestore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached view without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind needs.
    // Attachment then happens by hand, and a null parent with a true flag throws at addView.
    View root = inflater.inflate(R.layout.activity_test_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestPurchasesBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so breaking out leaves the missing view's id for the
    // message.
    missingId: {
      id = R.id.test_purchases_container;
      LinearLayout testPurchasesContainer = ViewBindings.findChildViewById(rootView, id);
      if (testPurchasesContainer == null) {
        break missingId;
      }

      id = R.id.test_purchases_restore;
      AppCompatButton testPurchasesRestore = ViewBindings.findChildViewById(rootView, id);
      if (testPurchasesRestore == null) {
        break missingId;
      }

      // Only the root is cast. A root of another type throws ClassCastException after both
      // children were found.
      return new ActivityTestPurchasesBinding((RelativeLayout) rootView, testPurchasesContainer,
          testPurchasesRestore);
    }
    // The numeric id is turned into its resource name for a readable failure message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
