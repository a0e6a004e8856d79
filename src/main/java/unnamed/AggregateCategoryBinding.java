package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;

import org.nordatra.appusage.parent.impl.R;

/**
 * The app usage category row merged into AggregateCategoryView: the category's name over its usage.
 */
public final class AggregateCategoryBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView usageView;

  private AggregateCategoryBinding(@NonNull ViewGroup rootView, @NonNull TextView nameView, @NonNull TextView usageView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.usageView = usageView;
  }

  /** The parent the layout was merged into. */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Merges the layout's views into [parent], which becomes the root. */
  @NonNull
  public static AggregateCategoryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.view_aggregate_category, parent);
    return bind(parent);
  }

  @NonNull
  public static AggregateCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aggregateCategoryName;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.aggregateCategoryUsage;
      TextView usageView = ViewBindings.findChildViewById(rootView, id);
      if (usageView == null) {
        break missingId;
      }

      return new AggregateCategoryBinding((ViewGroup) rootView, nameView, usageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
