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
 * The statistics warning card's content merged into StatsWarningView: its text and the arrow shown when it opens something.
 */
public final class StatsWarningBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView statWarningArrow;

  private StatsWarningBinding(@NonNull ViewGroup rootView, @NonNull TextView text, @NonNull ImageView statWarningArrow) {
    this.rootView = rootView;
    this.text = text;
    this.statWarningArrow = statWarningArrow;
  }

  /** The parent the layout was merged into. */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Merges the layout's views into [parent], which becomes the root. */
  @NonNull
  public static StatsWarningBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.view_stats_warning, parent);
    return bind(parent);
  }

  @NonNull
  public static StatsWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.statWarningText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.statWarningArrow;
      ImageView statWarningArrow = ViewBindings.findChildViewById(rootView, id);
      if (statWarningArrow == null) {
        break missingId;
      }

      return new StatsWarningBinding((ViewGroup) rootView, text, statWarningArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
