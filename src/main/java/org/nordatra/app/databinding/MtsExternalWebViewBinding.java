/*
 * Binds a layout whose root is itself a WebView. The binding's single public field and getRoot
 * refer to the same view, so no child lookup can fail.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

public final class MtsExternalWebViewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView mtsExternalWebView;

  private MtsExternalWebViewBinding(@NonNull WebView rootView,
      @NonNull WebView mtsExternalWebView) {
    this.rootView = rootView;
    this.mtsExternalWebView = mtsExternalWebView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsExternalWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsExternalWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mts_external_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtsExternalWebViewBinding bind(@NonNull View rootView) {
    // The parameter is annotated non-null, but this explicit check turns a null root into a
    // NullPointerException labelled rootView before the casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched, so a root of any other type throws a ClassCastException
    // here.
    WebView mtsExternalWebView = (WebView) rootView;
    return new MtsExternalWebViewBinding((WebView) rootView, mtsExternalWebView);
  }
}
