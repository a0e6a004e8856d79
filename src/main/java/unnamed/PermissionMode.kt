package unnamed

/**
 * Lists three modes: permission, settings, or permission and settings together.
 */
enum class PermissionMode {
    PERMISSION,
    SETTINGS,
    PERMISSION_AND_SETTINGS
}
