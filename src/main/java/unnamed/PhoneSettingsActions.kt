package unnamed

interface PhoneSettingsActions {

    fun openLink(link: String)

    fun selectCode(code: CodeResult2.Code?)

    fun submitCode(code: String)

    /**
     * pairingStatus and pairingErrors may emit null; childNames never does.
     */
    val pairingStatus: eyb<String?>
    val pairingErrors: eyb<CodeResult2.Code?>

    val childNames: eyb<String>

}
