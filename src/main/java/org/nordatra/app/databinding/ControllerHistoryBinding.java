/*
 * Wraps the controller_history layout so callers reach its fifteen required children through
 * fields. Both inflate methods create the view tree and pass its root to bind. bind resolves each
 * child by id in field order and stops with an exception at the first one that is missing. Two
 * children are included layouts and are wrapped in ViewFunctionBonusBinding and
 * ViewHistoryControlsBinding. The built object keeps these references fixed and has no other
 * state.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.map.view.MapContainer;
import org.nordatra.app.newarch.view.userpathhistory.UserPathHistoryView;

/**
 * The constructor is private, so bind is the only source of instances. Each field is final and
 * points into the single tree that bind received.
 */
public final class ControllerHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView controllerHistoryBack;

  @NonNull
  public final CheckedTextView date;

  @NonNull
  public final LinearLayout dateControls;

  @NonNull
  public final View divider;

  /**
   * Binding of the included bonus view rather than the view itself. Its inner views are reached
   * through that binding's fields.
   */
  @NonNull
  public final ViewFunctionBonusBinding functionBonusView;

  /**
   * Binding of the included history controls layout, created in bind from the view found under its
   * id.
   */
  @NonNull
  public final ViewHistoryControlsBinding historyControlsContainer;

  @NonNull
  public final RelativeLayout historyEmptyMessageContainer;

  @NonNull
  public final MapContainer historyMapContainer;

  @NonNull
  public final RelativeLayout historyProgressContainer;

  @NonNull
  public final ImageButton historyShowFaq;

  /**
   * UserPathHistoryView is a custom view class. bind casts the found view to it, so the layout
   * must declare that class under this id.
   */
  @NonNull
  public final UserPathHistoryView historySideBar;

  @NonNull
  public final FrameLayout historyToolbar;

  @NonNull
  public final View progress;

  @NonNull
  public final CheckedTextView today;

  @NonNull
  public final CheckedTextView yesterday;

  /**
   * Stores the arguments unchanged. bind reaches this only after all fifteen lookups are non-null,
   * so no field here is null.
   */
  private ControllerHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView controllerHistoryBack, @NonNull CheckedTextView date,
      @NonNull LinearLayout dateControls, @NonNull View divider,
      @NonNull ViewFunctionBonusBinding functionBonusView,
      @NonNull ViewHistoryControlsBinding historyControlsContainer,
      @NonNull RelativeLayout historyEmptyMessageContainer,
      @NonNull MapContainer historyMapContainer,
      @NonNull RelativeLayout historyProgressContainer, @NonNull ImageButton historyShowFaq,
      @NonNull UserPathHistoryView historySideBar, @NonNull FrameLayout historyToolbar,
      @NonNull View progress, @NonNull CheckedTextView today, @NonNull CheckedTextView yesterday) {
    this.rootView = rootView;
    this.controllerHistoryBack = controllerHistoryBack;
    this.date = date;
    this.dateControls = dateControls;
    this.divider = divider;
    this.functionBonusView = functionBonusView;
    this.historyControlsContainer = historyControlsContainer;
    this.historyEmptyMessageContainer = historyEmptyMessageContainer;
    this.historyMapContainer = historyMapContainer;
    this.historyProgressContainer = historyProgressContainer;
    this.historyShowFaq = historyShowFaq;
    this.historySideBar = historySideBar;
    this.historyToolbar = historyToolbar;
    this.progress = progress;
    this.today = today;
    this.yesterday = yesterday;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The new tree has no parent, and the caller is
    // responsible for attaching getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false as the attach flag in every case, so the inflater returns the layout root and
    // the parent only lends layout parameters. Attaching happens through addView below.
    View root = inflater.inflate(R.layout.controller_history, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent for this call.
      parent.addView(root);
    }
    // bind runs after any addView. A missing child therefore throws while the root is already
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ControllerHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.controller_history_back;
      AppCompatImageView controllerHistoryBack = ViewBindings.findChildViewById(rootView, id);
      if (controllerHistoryBack == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.date;
      // The variable's type decides the cast applied to findChildViewById's generic result. If
      // something other than a CheckedTextView has this id, a ClassCastException is raised here.
      CheckedTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // dateControls is resolved from org.nordatra.app.R, unlike its neighbours. The lookup
      // depends only on the int value.
      id = R.id.dateControls;
      LinearLayout dateControls = ViewBindings.findChildViewById(rootView, id);
      if (dateControls == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.functionBonusView;
      // The bonus view is found as a plain View first. If it is missing, the break happens before
      // ViewFunctionBonusBinding.bind is called.
      View functionBonusView = ViewBindings.findChildViewById(rootView, id);
      if (functionBonusView == null) {
        break missingId;
      }
      ViewFunctionBonusBinding binding_functionBonusView = ViewFunctionBonusBinding.bind(functionBonusView);

      id = ru.gdemoideti.parent.R.id.history_controls_container;
      View historyControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyControlsContainer == null) {
        break missingId;
      }
      // Wrapped only after the null check above, so the nested bind always receives a found view.
      ViewHistoryControlsBinding binding_historyControlsContainer = ViewHistoryControlsBinding.bind(historyControlsContainer);

      id = ru.gdemoideti.parent.R.id.history_empty_message_container;
      RelativeLayout historyEmptyMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyEmptyMessageContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.history_map_container;
      MapContainer historyMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyMapContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.history_progress_container;
      RelativeLayout historyProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyProgressContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.history_show_faq;
      ImageButton historyShowFaq = ViewBindings.findChildViewById(rootView, id);
      if (historyShowFaq == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.history_side_bar;
      UserPathHistoryView historySideBar = ViewBindings.findChildViewById(rootView, id);
      if (historySideBar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.history_toolbar;
      FrameLayout historyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (historyToolbar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.today;
      CheckedTextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.yesterday;
      CheckedTextView yesterday = ViewBindings.findChildViewById(rootView, id);
      if (yesterday == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout root to be a
      // RelativeLayout, or a ClassCastException is thrown.
      return new ControllerHistoryBinding((RelativeLayout) rootView, controllerHistoryBack, date,
          dateControls, divider, binding_functionBonusView, binding_historyControlsContainer,
          historyEmptyMessageContainer, historyMapContainer, historyProgressContainer,
          historyShowFaq, historySideBar, historyToolbar, progress, today, yesterday);
    }
    // id holds the value of the lookup that failed. getResourceName turns it into the
    // package:type/entry form, and it throws Resources.NotFoundException if the value is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without the yesterday toggle produces this exception with that id's
    // full resource name at the end of the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
