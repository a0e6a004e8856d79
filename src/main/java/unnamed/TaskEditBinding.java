/*
 * Collects eighteen child views of a FrameLayout-rooted layout into public final fields. bind
 * resolves them one by one by resource id in declaration order. It stops at the first absent view
 * and throws a NullPointerException naming that view's resource. Only when all are present does it
 * cast the root and call the private constructor, so a binding never holds a null field, and
 * getRoot hands back the root passed to bind.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;
import org.nordatra.app.views.AppSwitch;
import org.nordatra.uikit.components.AppButton;

public final class TaskEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView addDescriptionButton;

  /**
   * Bound from R.id.chooseIcon; the field name does not match the id, so a search of the layout
   * for chooseIconLayout finds nothing.
   */
  @NonNull
  public final RelativeLayout chooseIconLayout;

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

  /**
   * Declared as a plain View, so a view of any class under R.id.progress satisfies bind; callers
   * needing a specific type must cast.
   */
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

  /**
   * Bound from R.id.screenTitleTextView, a different name from the field.
   */
  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView selectDateRepeatButton;

  @NonNull
  public final AppSwitch switchRepeat;

  @NonNull
  public final EditText taskNameEditText;

  /**
   * Arguments are positional and several share a type, such as the FrameLayouts dateLayout,
   * progressLayout and repeatLayout, so reordering them in bind still compiles but wires the wrong
   * views.
   */
  private TaskEditBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addDescriptionButton, @NonNull RelativeLayout chooseIconLayout,
      @NonNull FrameLayout dateLayout, @NonNull TextView dateRepeatButton,
      @NonNull AppCompatImageView deleteButton, @NonNull EditText descriptionEditText,
      @NonNull AppButton doneButton, @NonNull AppCompatImageView iconImage,
      @NonNull NestedScrollView nestedScrollView, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull RecyclerView recyclerDays,
      @NonNull RecyclerView recyclerRewards, @NonNull FrameLayout repeatLayout,
      @NonNull TextView screenTitle, @NonNull TextView selectDateRepeatButton,
      @NonNull AppSwitch switchRepeat, @NonNull EditText taskNameEditText) {
    this.root = rootView;
    this.addDescriptionButton = addDescriptionButton;
    this.chooseIconLayout = chooseIconLayout;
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
    this.screenTitle = screenTitle;
    this.selectDateRepeatButton = selectDateRepeatButton;
    this.switchRepeat = switchRepeat;
    this.taskNameEditText = taskNameEditText;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TaskEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every break exits this block to the throw with id still holding the failed lookup; success
    // returns from inside, so the code after the block runs only for a missing view.
    missingId: {
      // Order matters for diagnostics: if both addDescriptionButton and doneButton are absent,
      // only R.id.addDescriptionButton is reported, because the walk stops at the first miss.
      id = R.id.addDescriptionButton;
      TextView addDescriptionButton = ViewFinder.findChildViewById(rootView, id);
      if (addDescriptionButton == null) {
        break missingId;
      }

      id = R.id.chooseIcon;
      RelativeLayout chooseIconLayout = ViewFinder.findChildViewById(rootView, id);
      if (chooseIconLayout == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      FrameLayout dateLayout = ViewFinder.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateRepeatButton;
      TextView dateRepeatButton = ViewFinder.findChildViewById(rootView, id);
      if (dateRepeatButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageView deleteButton = ViewFinder.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      EditText descriptionEditText = ViewFinder.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.doneButton;
      AppButton doneButton = ViewFinder.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewFinder.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewFinder.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Looked up as View to match the field, so the null check is the only test this lookup
      // applies.
      id = R.id.progress;
      View progress = ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewFinder.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recyclerDays;
      // recyclerDays and recyclerRewards share the RecyclerView type, and each comes only from its
      // own id, so swapping the ids would swap the lists without any compile error.
      RecyclerView recyclerDays = ViewFinder.findChildViewById(rootView, id);
      if (recyclerDays == null) {
        break missingId;
      }

      id = R.id.recyclerRewards;
      RecyclerView recyclerRewards = ViewFinder.findChildViewById(rootView, id);
      if (recyclerRewards == null) {
        break missingId;
      }

      id = R.id.repeatLayout;
      FrameLayout repeatLayout = ViewFinder.findChildViewById(rootView, id);
      if (repeatLayout == null) {
        break missingId;
      }

      id = R.id.screenTitleTextView;
      TextView screenTitle = ViewFinder.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.selectDateRepeatButton;
      TextView selectDateRepeatButton = ViewFinder.findChildViewById(rootView, id);
      if (selectDateRepeatButton == null) {
        break missingId;
      }

      id = R.id.switchRepeat;
      AppSwitch switchRepeat = ViewFinder.findChildViewById(rootView, id);
      if (switchRepeat == null) {
        break missingId;
      }

      id = R.id.taskNameEditText;
      // Last lookup; reaching the return below means every earlier variable is non-null.
      EditText taskNameEditText = ViewFinder.findChildViewById(rootView, id);
      if (taskNameEditText == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all lookups pass, and throws ClassCastException if
      // the root is another type.
      return new TaskEditBinding((FrameLayout) rootView, addDescriptionButton, chooseIconLayout,
          dateLayout, dateRepeatButton, deleteButton, descriptionEditText, doneButton, iconImage,
          nestedScrollView, progress, progressLayout, recyclerDays, recyclerRewards, repeatLayout,
          screenTitle, selectDateRepeatButton, switchRepeat, taskNameEditText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable; callers see a NullPointerException for any missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
