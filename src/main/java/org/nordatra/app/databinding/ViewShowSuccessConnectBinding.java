/*
 * Binds the view_show_success_connect layout: a LinearLayout root with a button, a title, an
 * illustration IconBlock and a subtitle. inflate builds the tree and passes it to bind. bind
 * resolves the four children in order and returns a binding only when all of them exist. The first
 * missing one is reported by resource name in a NullPointerException.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class ViewShowSuccessConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AppCompatButton, so the view with id btnGoToMap must be that type or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnGoToMap;

  @NonNull
  public final TextView choiceTitle;

  @NonNull
  public final IconBlock illustrationBlock;

  @NonNull
  public final TextView subtitleSuccessScreen;

  private ViewShowSuccessConnectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnGoToMap, @NonNull TextView choiceTitle,
      @NonNull IconBlock illustrationBlock, @NonNull TextView subtitleSuccessScreen) {
    this.rootView = rootView;
    this.btnGoToMap = btnGoToMap;
    this.choiceTitle = choiceTitle;
    this.illustrationBlock = illustrationBlock;
    this.subtitleSuccessScreen = subtitleSuccessScreen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowSuccessConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShowSuccessConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does so when requested, and that path needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_show_success_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShowSuccessConnectBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out leaves it on the absent view. If
    // btnGoToMap and choiceTitle are found but illustrationBlock is not, the error names
    // illustrationBlock.
    missingId: {
      id = R.id.btnGoToMap;
      AppCompatButton btnGoToMap = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToMap == null) {
        break missingId;
      }

      id = R.id.choiceTitle;
      TextView choiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (choiceTitle == null) {
        break missingId;
      }

      id = R.id.illustrationBlock;
      IconBlock illustrationBlock = ViewBindings.findChildViewById(rootView, id);
      if (illustrationBlock == null) {
        break missingId;
      }

      id = R.id.subtitleSuccessScreen;
      TextView subtitleSuccessScreen = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSuccessScreen == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it must be a LinearLayout, or this line
      // throws ClassCastException.
      return new ViewShowSuccessConnectBinding((LinearLayout) rootView, btnGoToMap, choiceTitle,
          illustrationBlock, subtitleSuccessScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
