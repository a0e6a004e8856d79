/*
 * Wraps the phone-input layout so callers reach its seven child views through typed final fields
 * instead of repeated lookups. Callers either inflate the layout with one of the two inflate
 * methods or hand an already inflated root to bind. Both paths end in bind, which looks up every
 * child and only then runs the private constructor. A constructed binding therefore holds no null
 * field: if any child is absent, bind throws before an instance exists. getRoot returns the same
 * LinearLayout that bind received.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentPhoneInputWatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView example;

  @NonNull
  public final AppCompatImageView ivBackArrow;

  @NonNull
  public final AppButton next;

  @NonNull
  public final MaskedEditText phone;

  @NonNull
  public final AppTextView tvCountry;

  @NonNull
  public final AppTextView tvHeader;

  @NonNull
  public final AppTextView tvHeaderDescr;

  private FragmentPhoneInputWatchBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView example, @NonNull AppCompatImageView ivBackArrow,
      @NonNull AppButton next, @NonNull MaskedEditText phone, @NonNull AppTextView tvCountry,
      @NonNull AppTextView tvHeader, @NonNull AppTextView tvHeaderDescr) {
    this.rootView = rootView;
    this.example = example;
    this.ivBackArrow = ivBackArrow;
    this.next = next;
    this.phone = phone;
    this.tvCountry = tvCountry;
    this.tvHeader = tvHeader;
    this.tvHeaderDescr = tvHeaderDescr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneInputWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneInputWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, so bind
    // searches the right view. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_phone_input_watch, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneInputWatchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.example;
      AppTextView example = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in field order and stop at the first missing view, so only that id is reported
      // even if later views are also absent.
      if (example == null) {
        break missingId;
      }

      id = R.id.ivBackArrow;
      AppCompatImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.next;
      AppButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.phone;
      MaskedEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      AppTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      AppTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvHeaderDescr;
      AppTextView tvHeaderDescr = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDescr == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException, after every lookup has already succeeded.
      return new FragmentPhoneInputWatchBinding((LinearLayout) rootView, example, ivBackArrow, next,
          phone, tvCountry, tvHeader, tvHeaderDescr);
    }
    // Reached only through a break, while id still holds the failed lookup. getResourceName
    // formats it as package:type/entry, so a missing phone view yields a message ending in
    // id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
