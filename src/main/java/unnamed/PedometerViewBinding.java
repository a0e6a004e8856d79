package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import org.nordatra.feed.R;
import org.nordatra.pedometer.parent.impl.PedometerDiagramView;

/**
 * Holder for R.layout.pedometer_view, merged into the pedometer card: the average steps, the comparison with the
 * week before and the week's diagram.
 */
public final class PedometerViewBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView averageStepsText;

  @NonNull
  public final TextView weekComparisonText;

  @NonNull
  public final PedometerDiagramView diagram;

  private PedometerViewBinding(@NonNull ViewGroup rootView, @NonNull TextView averageStepsText,
      @NonNull TextView weekComparisonText, @NonNull PedometerDiagramView diagram) {
    this.rootView = rootView;
    this.averageStepsText = averageStepsText;
    this.weekComparisonText = weekComparisonText;
    this.diagram = diagram;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PedometerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.pedometer_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PedometerViewBinding bind(@NonNull ViewGroup rootView) {
    return new PedometerViewBinding(rootView,
        rootView.findViewById(R.id.averageStepsText),
        rootView.findViewById(R.id.weekComparisonText),
        rootView.findViewById(R.id.diagram));
  }
}
