/*
 * Declares five ways to restore an account, each taking an onAccountRestored callback;
 * acceptLicenseAndRestore also takes a license callback and a canGoBack flag.
 */
package unnamed

interface AccountRestorer {

    fun restoreAccount(onAccountRestored: () -> Unit)

    fun restoreAccountSilently(onAccountRestored: () -> Unit)

    fun restoreAccountWithArgs(
        customArgs: BaseArgs?,
        onAccountRestored: () -> Unit
    )

    fun restoreAccountFromBackup(onAccountRestored: () -> Unit)

    fun acceptLicenseAndRestore(
        canGoBack: Boolean,
        onLicenseAccepted: () -> Unit,
        onAccountRestored: () -> Unit
    )
}
