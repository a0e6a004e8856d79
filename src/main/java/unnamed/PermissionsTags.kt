package unnamed

/** Fragment tags of the permission request. */
object PermissionsTags {
    /** The tag the permission dialog is shown under; one such dialog per fragment manager. */
    fun getDialogTag(): String = "PermissionsDialog"
}
