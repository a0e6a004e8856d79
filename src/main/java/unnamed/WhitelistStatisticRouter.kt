package unnamed

/** Where the whitelist statistics screen's view model leads: the explanation, the instruction, or away. */
interface WhitelistStatisticRouter {
    fun openExplanation(from: String, isFromProtectionLevel: Boolean)

    fun close()

    fun showWhitelistInstruction(isFirstActivation: Boolean, source: String, openProtectionLevel: Boolean)
}
