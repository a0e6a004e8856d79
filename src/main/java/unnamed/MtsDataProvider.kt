package unnamed

/** Whether the parent came through the mobile operator's offer (its data decides the paywalls shown). */
interface MtsDataProvider {
    fun isEnabled(): Boolean
}
