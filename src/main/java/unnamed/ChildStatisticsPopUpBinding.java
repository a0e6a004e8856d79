package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;

import org.nordatra.app.R;

/**
 * The onboarding's app statistics sample merged into ChildStatisticsPopUpView: an app's icon and name, and three usage rows (time and bar).
 */
public final class ChildStatisticsPopUpBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView timeApp1;

  @NonNull
  public final View bar1;

  @NonNull
  public final TextView timeApp2;

  @NonNull
  public final View bar2;

  @NonNull
  public final TextView timeApp3;

  @NonNull
  public final View bar3;

  private ChildStatisticsPopUpBinding(@NonNull ViewGroup rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView timeApp1, @NonNull View bar1, @NonNull TextView timeApp2, @NonNull View bar2, @NonNull TextView timeApp3, @NonNull View bar3) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.timeApp1 = timeApp1;
    this.bar1 = bar1;
    this.timeApp2 = timeApp2;
    this.bar2 = bar2;
    this.timeApp3 = timeApp3;
    this.bar3 = bar3;
  }

  /** The parent the layout was merged into. */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Merges the layout's views into [parent], which becomes the root. */
  @NonNull
  public static ChildStatisticsPopUpBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.view_child_statistics_popup, parent);
    return bind(parent);
  }

  @NonNull
  public static ChildStatisticsPopUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.childStatisticsPopupIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopupTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopupTime1;
      TextView timeApp1 = ViewBindings.findChildViewById(rootView, id);
      if (timeApp1 == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopupBar1;
      View bar1 = ViewBindings.findChildViewById(rootView, id);
      if (bar1 == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopupTime2;
      TextView timeApp2 = ViewBindings.findChildViewById(rootView, id);
      if (timeApp2 == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopupBar2;
      View bar2 = ViewBindings.findChildViewById(rootView, id);
      if (bar2 == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopupTime3;
      TextView timeApp3 = ViewBindings.findChildViewById(rootView, id);
      if (timeApp3 == null) {
        break missingId;
      }

      id = R.id.childStatisticsPopupBar3;
      View bar3 = ViewBindings.findChildViewById(rootView, id);
      if (bar3 == null) {
        break missingId;
      }

      return new ChildStatisticsPopUpBinding((ViewGroup) rootView, icon, title, timeApp1, bar1, timeApp2, bar2, timeApp3, bar3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
