package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Listener for applying insets to a view.
 */
public interface OnApplyInsetsListener {

    /**
     * @param v the view the insets are applied to.
     * @param insets The original insets.
     * @return The resulting insets.
     */
    ViewInsets onApplyInsets(@NonNull View v, @NonNull ViewInsets insets);

}
