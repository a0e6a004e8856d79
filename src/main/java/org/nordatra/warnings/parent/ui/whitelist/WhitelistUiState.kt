package org.nordatra.warnings.parent.ui.whitelist

/**
 * The whitelist warning's sheet: its texts, whether both permissions (contacts and call interception) are asked
 * for, and whether the save is running.
 */
internal data class WhitelistUiState(
    val title: String = "",
    val subtitle: String = "",
    val isBothPermissions: Boolean = false,
    val isLoading: Boolean = false,
) {
    /** The list of the two permissions shows only when both are asked for. */
    val showPermissions: Boolean get() = isBothPermissions

    val showProgress: Boolean get() = isLoading
}
