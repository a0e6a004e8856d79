/*
 * Wraps the item_tariff_function_new layout, exposing its FrameLayout root, a RoundedLinearLayout
 * container, two image views and a text view. inflate builds the tree unattached, adds it to a
 * parent when asked, and passes its top view to bind. bind finds functionContainer, icon_function,
 * icon_question and name_function by id in that order, and reuses the root itself as
 * mainContainer, so mainContainer and getRoot() are the same object. The first child that cannot
 * be found ends bind with a NullPointerException naming its id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundedLinearLayout;

public final class ItemTariffFunctionNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedLinearLayout functionContainer;

  @NonNull
  public final AppCompatImageView iconFunction;

  @NonNull
  public final AppCompatImageView iconQuestion;

  /**
   * Not found by id: bind assigns it the root view, so it always equals getRoot().
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final AppCompatTextView nameFunction;

  private ItemTariffFunctionNewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedLinearLayout functionContainer, @NonNull AppCompatImageView iconFunction,
      @NonNull AppCompatImageView iconQuestion, @NonNull FrameLayout mainContainer,
      @NonNull AppCompatTextView nameFunction) {
    this.rootView = rootView;
    this.functionContainer = functionContainer;
    this.iconFunction = iconFunction;
    this.iconQuestion = iconQuestion;
    this.mainContainer = mainContainer;
    this.nameFunction = nameFunction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTariffFunctionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTariffFunctionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out so that the inflater returns this layout's FrameLayout root and not
    // the parent.
    View root = inflater.inflate(R.layout.item_tariff_function_new, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTariffFunctionNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup so that after any break it holds the id of the missing
    // child.
    missingId: {
      id = R.id.functionContainer;
      RoundedLinearLayout functionContainer = ViewBindings.findChildViewById(rootView, id);
      if (functionContainer == null) {
        break missingId;
      }

      id = R.id.icon_function;
      AppCompatImageView iconFunction = ViewBindings.findChildViewById(rootView, id);
      if (iconFunction == null) {
        break missingId;
      }

      id = R.id.icon_question;
      AppCompatImageView iconQuestion = ViewBindings.findChildViewById(rootView, id);
      if (iconQuestion == null) {
        break missingId;
      }

      // The root doubles as mainContainer, so no lookup can fail for it; a root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout mainContainer = (FrameLayout) rootView;

      id = R.id.name_function;
      AppCompatTextView nameFunction = ViewBindings.findChildViewById(rootView, id);
      if (nameFunction == null) {
        break missingId;
      }

      // The same root object is passed both as rootView and as mainContainer.
      return new ItemTariffFunctionNewBinding((FrameLayout) rootView, functionContainer,
          iconFunction, iconQuestion, mainContainer, nameFunction);
    }
    // The failing id is converted to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
