package unnamed

/** What the auth screen asks support about (ParentNavigator2.showMode). */
enum class AccountFlowMode {
    REMOVE_ACCOUNT,
    CANCEL_SUBSCRIPTION,
    CANCEL_MINUTES_SUBSCRIPTION
}
