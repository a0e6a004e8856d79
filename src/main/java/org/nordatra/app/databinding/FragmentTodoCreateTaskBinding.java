/*
 * Gives typed access to the eighteen child views of a FrameLayout-rooted layout used to create a
 * task. It holds name and description inputs, icon, date and repeat controls, two lists, a
 * progress overlay and action buttons. inflate builds the view tree and hands its root to bind.
 * bind looks up each child in a fixed order and stops at the first one that is absent, throwing
 * with that ID's resource name. Otherwise it passes all eighteen to the private constructor, so
 * every public field is non-null once a binding exists.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.AppSwitch;
import org.nordatra.uikit.components.AppButton;

public final class FragmentTodoCreateTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addDescriptionButton;

  @NonNull
  public final RelativeLayout chooseIcon;

  @NonNull
  public final FrameLayout dateLayout;

  @NonNull
  public final TextView dateRepeatButton;

  @NonNull
  public final AppCompatImageView deleteButton;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final AppButton doneButton;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final RecyclerView recyclerDays;

  @NonNull
  public final RecyclerView recyclerRewards;

  @NonNull
  public final FrameLayout repeatLayout;

  @NonNull
  public final TextView screenTitleTextView;

  @NonNull
  public final TextView selectDateRepeatButton;

  @NonNull
  public final AppSwitch switchRepeat;

  @NonNull
  public final EditText taskNameEditText;

  /**
   * Only bind calls this, and only after every argument has been checked as non-null.
   */
  private FragmentTodoCreateTaskBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addDescriptionButton, @NonNull RelativeLayout chooseIcon,
      @NonNull FrameLayout dateLayout, @NonNull TextView dateRepeatButton,
      @NonNull AppCompatImageView deleteButton, @NonNull EditText descriptionEditText,
      @NonNull AppButton doneButton, @NonNull AppCompatImageView iconImage,
      @NonNull NestedScrollView nestedScrollView, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull RecyclerView recyclerDays,
      @NonNull RecyclerView recyclerRewards, @NonNull FrameLayout repeatLayout,
      @NonNull TextView screenTitleTextView, @NonNull TextView selectDateRepeatButton,
      @NonNull AppSwitch switchRepeat, @NonNull EditText taskNameEditText) {
    this.rootView = rootView;
    this.addDescriptionButton = addDescriptionButton;
    this.chooseIcon = chooseIcon;
    this.dateLayout = dateLayout;
    this.dateRepeatButton = dateRepeatButton;
    this.deleteButton = deleteButton;
    this.descriptionEditText = descriptionEditText;
    this.doneButton = doneButton;
    this.iconImage = iconImage;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.recyclerDays = recyclerDays;
    this.recyclerRewards = recyclerRewards;
    this.repeatLayout = repeatLayout;
    this.screenTitleTextView = screenTitleTextView;
    this.selectDateRepeatButton = selectDateRepeatButton;
    this.switchRepeat = switchRepeat;
    this.taskNameEditText = taskNameEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodoCreateTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout parameters from a container,
    // and it is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodoCreateTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own view, which bind needs.
    // When attachToParent is true, root is added afterwards, so parent must not be null in that
    // case.
    View root = inflater.inflate(R.layout.fragment_todo_create_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoCreateTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every ID in this method comes from the same R class, which is not the one that supplies
      // the layout itself. id is reassigned before each lookup so that a break leaves the failing
      // ID behind for the message.
      id = ru.gdemoideti.parent.R.id.addDescriptionButton;
      TextView addDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (addDescriptionButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.chooseIcon;
      RelativeLayout chooseIcon = ViewBindings.findChildViewById(rootView, id);
      if (chooseIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.dateLayout;
      // dateLayout, progressLayout and repeatLayout are all FrameLayouts under distinct IDs. A
      // typo in one of these IDs would bind the wrong container without any type error.
      FrameLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.dateRepeatButton;
      TextView dateRepeatButton = ViewBindings.findChildViewById(rootView, id);
      if (dateRepeatButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.deleteButton;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionEditText;
      EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.doneButton;
      AppButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      // A View variable makes this lookup type-agnostic, so it cannot throw ClassCastException the
      // way the typed lookups can.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recyclerDays;
      // The two RecyclerViews are told apart only by ID. The order of these two checks decides
      // which one is reported when both are absent: recyclerDays is named first.
      RecyclerView recyclerDays = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDays == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recyclerRewards;
      RecyclerView recyclerRewards = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRewards == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.repeatLayout;
      FrameLayout repeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.screenTitleTextView;
      TextView screenTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (screenTitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.selectDateRepeatButton;
      TextView selectDateRepeatButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDateRepeatButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.switchRepeat;
      // AppSwitch is the app's own view class, so the view under this ID must be an AppSwitch or a
      // subclass of it, or the assignment throws ClassCastException.
      AppSwitch switchRepeat = ViewBindings.findChildViewById(rootView, id);
      if (switchRepeat == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.taskNameEditText;
      // This is the last check. Passing it means all eighteen lookups returned non-null views.
      EditText taskNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (taskNameEditText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Several share a type (four
      // TextViews, three FrameLayouts, two EditTexts, two RecyclerViews, two AppCompatImageViews),
      // so a swap would compile and silently bind the wrong view to a field.
      return new FragmentTodoCreateTaskBinding((FrameLayout) rootView, addDescriptionButton,
          chooseIcon, dateLayout, dateRepeatButton, deleteButton, descriptionEditText, doneButton,
          iconImage, nestedScrollView, progress, progressLayout, recyclerDays, recyclerRewards,
          repeatLayout, screenTitleTextView, selectDateRepeatButton, switchRepeat, taskNameEditText);
    }
    // Only reached after a break. For example, if deleteButton is absent, id holds its ID and the
    // message shows that entry's full package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
