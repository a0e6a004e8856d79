/*
 * Actions and observable state that a phone settings screen uses for links, pairing codes and
 * child names.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

interface PhoneSettingsActions {

    fun openLink(link: String)

    fun selectCode(code: CodeResult2.Code?)

    fun submitCode(code: String)

    val pairingStatus: StateFlow<String?>
    val pairingErrors: StateFlow<CodeResult2.Code?>

    val childNames: StateFlow<String>

}
