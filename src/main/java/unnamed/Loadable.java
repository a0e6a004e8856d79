/*
 * Can be reset and yields a ConstraintWidget as its result.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

public interface Loadable {
    void reset();
    ConstraintWidget getResult();
}
