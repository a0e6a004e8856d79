package unnamed

/** Outcome of giving an e-mail to the account (user.setSetting emailOnReg). */
enum class EmailCheckResult {
    Available,
    Taken,
    Blocked,
    AlreadyConfirmed,
}
