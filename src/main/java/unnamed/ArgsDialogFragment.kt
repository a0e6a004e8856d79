/*
 * Holds a ContactEntry and passes the target fragment and request code to inherited setters at
 * construction.
 */
package unnamed

import androidx.fragment.app.Fragment

@ExperimentalApi
class ArgsDialogFragment(
    val args: ContactEntry,
    targetFragment: Fragment,
    targetRequestCode: Int,
) : BaseArgs() {
    init {
        setTargetFragment(targetFragment)
        setTargetRequestCode(targetRequestCode)
    }
}
