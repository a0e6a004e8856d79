/*
 * Binds the test-user-settings layout: a ConstraintLayout root with one clean button and four
 * numbered option buttons. Callers obtain an instance through inflate, or through bind on a tree
 * that already exists. bind looks up the five buttons in field order, and any missing one stops
 * the process with an exception naming it. The button ids come from ru.gdemoideti.parent.R, while
 * the layout id comes from org.nordatra.app.R.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivityTestUserSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton testKids360Clean;

  /**
   * The four option buttons are separate fields numbered 0 to 3 rather than an array, so a caller
   * must reach each one by name.
   */
  @NonNull
  public final AppCompatButton testKids360Option0;

  @NonNull
  public final AppCompatButton testKids360Option1;

  @NonNull
  public final AppCompatButton testKids360Option2;

  @NonNull
  public final AppCompatButton testKids360Option3;

  /**
   * Private; only bind creates instances, after checking that all five buttons exist.
   */
  private ActivityTestUserSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton testKids360Clean, @NonNull AppCompatButton testKids360Option0,
      @NonNull AppCompatButton testKids360Option1, @NonNull AppCompatButton testKids360Option2,
      @NonNull AppCompatButton testKids360Option3) {
    this.rootView = rootView;
    this.testKids360Clean = testKids360Clean;
    this.testKids360Option0 = testKids360Option0;
    this.testKids360Option1 = testKids360Option1;
    this.testKids360Option2 = testKids360Option2;
    this.testKids360Option3 = testKids360Option3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the root is returned as itself and bind searches
    // inside it. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_test_user_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestUserSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break from any step leaves that button's id for the
    // error below.
    missingId: {
      id = ru.gdemoideti.parent.R.id.testKids360Clean;
      AppCompatButton testKids360Clean = ViewBindings.findChildViewById(rootView, id);
      if (testKids360Clean == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.testKids360Option0;
      AppCompatButton testKids360Option0 = ViewBindings.findChildViewById(rootView, id);
      if (testKids360Option0 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.testKids360Option1;
      AppCompatButton testKids360Option1 = ViewBindings.findChildViewById(rootView, id);
      if (testKids360Option1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.testKids360Option2;
      AppCompatButton testKids360Option2 = ViewBindings.findChildViewById(rootView, id);
      if (testKids360Option2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.testKids360Option3;
      AppCompatButton testKids360Option3 = ViewBindings.findChildViewById(rootView, id);
      if (testKids360Option3 == null) {
        break missingId;
      }

      // The root is cast last. A root that is not a ConstraintLayout throws ClassCastException
      // even when all buttons exist.
      return new ActivityTestUserSettingsBinding((ConstraintLayout) rootView, testKids360Clean,
          testKids360Option0, testKids360Option1, testKids360Option2, testKids360Option3);
    }
    // getResourceName gives the id's package:type/entry name, so the exception shows which button
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
