/*
 * Gives typed access to the header and body text views of the banner text item layout under its
 * LinearLayoutCompat root. inflate inflates the layout and hands the root to bind. bind looks up
 * the two children in a fixed order and either returns an instance holding both or throws, naming
 * the first one it could not find.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemTimelineBannerTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView header;

  @NonNull
  public final MaterialTextView text;

  private ItemTimelineBannerTextBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView header, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.header = header;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineBannerTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is left detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineBannerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives it suitable layout params, and the add is done separately
    // only when asked; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_timeline_banner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineBannerTextBinding bind(@NonNull View rootView) {
    int id;
    // header is checked first, so if both views are missing the message names header; if only text
    // is missing, id has already moved on to text when the break happens.
    missingId: {
      id = R.id.header;
      MaterialTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayoutCompat.
      return new ItemTimelineBannerTextBinding((LinearLayoutCompat) rootView, header, text);
    }
    // Turns the id left by the last lookup into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
