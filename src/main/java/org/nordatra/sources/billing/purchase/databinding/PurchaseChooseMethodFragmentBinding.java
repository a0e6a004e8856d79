package org.nordatra.sources.billing.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import org.nordatra.sources.billing.purchase.R;

/** The views of purchase_choose_method_fragment (the payment method choice). */
public final class PurchaseChooseMethodFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final MaterialButton payButton;

  @NonNull
  public final RecyclerView recycler;

  private PurchaseChooseMethodFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout buttonContainer, @NonNull MaterialButton payButton, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.payButton = payButton;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseChooseMethodFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.purchase_choose_method_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseChooseMethodFragmentBinding bind(@NonNull View rootView) {
    FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, R.id.buttonContainer);
    if (buttonContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonContainer));
    }
    MaterialButton payButton = ViewBindings.findChildViewById(rootView, R.id.payButton);
    if (payButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.payButton));
    }
    RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
    if (recycler == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler));
    }
    return new PurchaseChooseMethodFragmentBinding((FrameLayout) rootView, buttonContainer, payButton, recycler);
  }
}
