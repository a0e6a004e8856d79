/*
 * Binds a view to the platform autofill service and fails fast when that service is missing.
 */
package unnamed

import android.view.View
import android.view.autofill.AutofillManager

class AutofillViewHelper(
    val view: View,
    val autofillTree: AutofillTree,
) : Autofill {

    /**
     * Throws IllegalStateException during construction if the system service lookup returns null.
     */
    val autofillManager = checkNotNull(
        view.context.getSystemService(AutofillManager::class.java)
    ) { "Autofill service could not be located." }

    init {
        // Opts the view into autofill so the framework includes it.
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

}
