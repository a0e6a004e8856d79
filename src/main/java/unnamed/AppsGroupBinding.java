package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;

import org.nordatra.appusage.parent.impl.R;

/**
 * The app group row merged into AppsGroupView: its icon, name and time used, over the progress the view paints.
 */
public final class AppsGroupBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  private AppsGroupBinding(@NonNull ViewGroup rootView, @NonNull ImageView iconImage, @NonNull TextView nameText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  /** The parent the layout was merged into. */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Merges the layout's views into [parent], which becomes the root. */
  @NonNull
  public static AppsGroupBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.view_apps_group, parent);
    return bind(parent);
  }

  @NonNull
  public static AppsGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appsGroupIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.appsGroupName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.appsGroupTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new AppsGroupBinding((ViewGroup) rootView, iconImage, nameText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
