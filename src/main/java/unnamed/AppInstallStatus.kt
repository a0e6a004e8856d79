/*
 * Maps app install states to text labels and parses labels back.
 */
package unnamed

enum class AppInstallStatus(
    val label: String
) {
    Deleted("deleted"),
    New("new"),
    Installed("installed");

    companion object {
        fun fromLabel(
            label: String
        ): AppInstallStatus {
            // Unmatched labels fall back to Installed instead of throwing, so "removed" gives
            // Installed.
            return AppInstallStatus.values().firstOrNull { it.label == label }
                ?: AppInstallStatus.Installed
        }
    }
}
