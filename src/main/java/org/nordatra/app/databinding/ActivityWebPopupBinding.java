/*
 * Binds the activity_web_popup layout: a FrameLayout root holding a RoundedFrameLayout container,
 * a FrameLayout progress view and a WebView. bind resolves container, then progress, then the
 * WebView. It breaks out at the first null and throws with that view's resource name, so only a
 * complete set reaches the constructor. The root field and getRoot return the same instance.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class ActivityWebPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedFrameLayout container;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final WebView webView;

  private ActivityWebPopupBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedFrameLayout container, @NonNull FrameLayout progress,
      @NonNull FrameLayout root, @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.progress = progress;
    this.root = root;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // container must be a RoundedFrameLayout in the layout. A different view type under this ID
      // fails the typed assignment with ClassCastException rather than the missing-view error.
      id = org.nordatra.auth.R.id.container;
      RoundedFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Checked second, so it is reported only when container was found.
      id = ru.gdemoideti.parent.R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the lookups only cover its descendants. A
      // root that is not a FrameLayout throws before the WebView is resolved.
      FrameLayout root = (FrameLayout) rootView;

      // web_view uses this module's R class, while the two IDs above come from other R classes.
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebPopupBinding((FrameLayout) rootView, container, progress, root,
          webView);
    }
    // Builds the message from the first absent view: the fixed prefix followed by that view's
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
