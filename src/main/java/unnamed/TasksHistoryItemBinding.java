/*
 * Binds the tasks history card. inflate creates the inner_tasks_history_item layout and hands it
 * to bind. bind looks up six child views by id, throws naming the first one missing, and otherwise
 * wraps them with the CardView root.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * A card item in the tasks history list with icon, title, reward and stars.
 */
public final class TasksHistoryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootCard;

  @NonNull
  public final AppCompatImageView iconBackground;

  /**
   * Looked up by R.id.rootCardView and typed as LinearLayout. The root is the separate rootCard.
   */
  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final LinearLayout starsContainer;

  @NonNull
  public final AppCompatImageView taskChildIcon;

  @NonNull
  public final AppTextView taskChildReward;

  @NonNull
  public final AppTextView taskChildTitle;

  private TasksHistoryItemBinding(@NonNull CardView rootCard,
      @NonNull AppCompatImageView iconBackground, @NonNull LinearLayout cardContent,
      @NonNull LinearLayout starsContainer, @NonNull AppCompatImageView taskChildIcon,
      @NonNull AppTextView taskChildReward, @NonNull AppTextView taskChildTitle) {
    this.rootCard = rootCard;
    this.iconBackground = iconBackground;
    this.cardContent = cardContent;
    this.starsContainer = starsContainer;
    this.taskChildIcon = taskChildIcon;
    this.taskChildReward = taskChildReward;
    this.taskChildTitle = taskChildTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static TasksHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attacher) {
    // Inflating with parent but with attachToRoot false lets parent supply the layout params. The
    // view is then added by hand only when attacher is true, and in that case a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.inner_tasks_history_item, parent, false);
    if (attacher) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws with the view already inside parent.
    return bind(root);
  }

  @NonNull
  public static TasksHistoryItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id that was not found, and the
    // exception reports that id's resource name.
    int id;
    missingId: {
      id = R.id.iconBackground;
      AppCompatImageView iconBackground = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.rootCardView;
      LinearLayout cardContent = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.stars_container;
      LinearLayout starsContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (starsContainer == null) {
        break missingId;
      }

      id = R.id.task_of_child_icon;
      AppCompatImageView taskChildIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (taskChildIcon == null) {
        break missingId;
      }

      id = R.id.task_of_child_reward;
      AppTextView taskChildReward = (AppTextView) ViewFinder.findChildViewById(rootView, id);
      if (taskChildReward == null) {
        break missingId;
      }

      id = R.id.task_of_child_title;
      AppTextView taskChildTitle = (AppTextView) ViewFinder.findChildViewById(rootView, id);
      if (taskChildTitle == null) {
        break missingId;
      }

      // The root is cast to CardView here, so a root of another type fails with ClassCastException
      // after all six lookups succeed.
      return new TasksHistoryItemBinding((CardView) rootView, iconBackground, cardContent,
          starsContainer, taskChildIcon, taskChildReward, taskChildTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
