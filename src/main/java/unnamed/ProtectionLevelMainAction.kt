package unnamed

/**
 * One-shot commands of the protection level's main screen (`ProtectionLevelMainViewModel.actions`), which
 * `ProtectionLevelMainScreen` collects.
 */
sealed interface ProtectionLevelMainAction : ContactsIntent {
    data object ShowPreciseLocationDialog : ProtectionLevelMainAction
    data object HidePreciseLocationDialog : ProtectionLevelMainAction
    data object ScrollToDisabledFunctions : ProtectionLevelMainAction
    data object AnimateLevel : ProtectionLevelMainAction
    data object ShowToast : ProtectionLevelMainAction
    data object ShowChildDeletedToast : ProtectionLevelMainAction
}
