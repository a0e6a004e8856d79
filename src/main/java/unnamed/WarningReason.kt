package unnamed

/** Why the support chat is opened from a connection screen: the screen name the chat is given. */
enum class WarningReason(val code: String) {
    PARENT_APPROVE_REQUIRED("parent_approve_required"),
    PARENT_APPROVE_DECLINED("parent_approve_declined");

    fun key(): String = code
}
