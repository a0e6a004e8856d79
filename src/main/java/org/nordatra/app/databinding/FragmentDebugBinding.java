/*
 * Gives typed access to the debug layout's controls: two radio buttons and a radio group, an edit
 * text, a switch and two buttons. The root is also exposed a second time as linearLayoutDebug.
 * Both inflate overloads feed bind, which checks the children in field order and throws at the
 * first absent id. A returned binding therefore always holds every view.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Every public field is final and set only in the private constructor, which only bind calls.
 */
public final class FragmentDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatRadioButton apiUrl1;

  @NonNull
  public final AppCompatRadioButton apiUrl2;

  @NonNull
  public final RadioGroup apiUrlGroup;

  @NonNull
  public final AppCompatButton buttonDebugDiagnostic;

  /**
   * Same object as rootView, since bind fills both from the cast root.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutDebug;

  @NonNull
  public final EditText testApiUrl;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final AppCompatButton button;

  private FragmentDebugBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatRadioButton apiUrl1, @NonNull AppCompatRadioButton apiUrl2,
      @NonNull RadioGroup apiUrlGroup, @NonNull AppCompatButton buttonDebugDiagnostic,
      @NonNull LinearLayoutCompat linearLayoutDebug, @NonNull EditText testApiUrl,
      @NonNull SwitchCompat toggle, @NonNull AppCompatButton button) {
    this.rootView = rootView;
    this.apiUrl1 = apiUrl1;
    this.apiUrl2 = apiUrl2;
    this.apiUrlGroup = apiUrlGroup;
    this.buttonDebugDiagnostic = buttonDebugDiagnostic;
    this.linearLayoutDebug = linearLayoutDebug;
    this.testApiUrl = testApiUrl;
    this.toggle = toggle;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, and the caller adds getRoot to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. Attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.apiUrl1;
      AppCompatRadioButton apiUrl1 = ViewBindings.findChildViewById(rootView, id);
      if (apiUrl1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.apiUrl2;
      AppCompatRadioButton apiUrl2 = ViewBindings.findChildViewById(rootView, id);
      if (apiUrl2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.apiUrlGroup;
      RadioGroup apiUrlGroup = ViewBindings.findChildViewById(rootView, id);
      if (apiUrlGroup == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonDebugDiagnostic;
      AppCompatButton buttonDebugDiagnostic = ViewBindings.findChildViewById(rootView, id);
      if (buttonDebugDiagnostic == null) {
        break missingId;
      }

      // This view is the root itself, cast rather than looked up by id. A root of another type
      // throws ClassCastException here, before testApiUrl, toggle and button are checked.
      LinearLayoutCompat linearLayoutDebug = (LinearLayoutCompat) rootView;

      id = ru.gdemoideti.parent.R.id.testApiUrl;
      EditText testApiUrl = ViewBindings.findChildViewById(rootView, id);
      if (testApiUrl == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, and both casts yield the same object.
      return new FragmentDebugBinding((LinearLayoutCompat) rootView, apiUrl1, apiUrl2, apiUrlGroup,
          buttonDebugDiagnostic, linearLayoutDebug, testApiUrl, toggle, button);
    }
    // id holds the last id assigned before the break: with only toggle absent, the six earlier
    // views were found and the message names toggle's id. An id unknown to the root's resources
    // makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
