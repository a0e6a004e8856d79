package unnamed

/** What the magic-block dialog reports under "magic_dialog_result_key". */
enum class MagicBlockDialogResult {
    CANCEL,
    POSITIVE,
}
