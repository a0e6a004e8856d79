package unnamed

/**
 * View contract for asking for permissions, passed as a list of strings.
 */
interface PermissionRequester : BaseView {
    fun requestPermissions2(permissions: List<String>)
    fun close()
    fun dismiss4()
}
