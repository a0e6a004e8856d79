package unnamed

/**
 * How a dialog whose result is awaited is shown (ScreenNavigator.setFragmentResultListener): as a
 * dialog window or as a bottom sheet.
 */
enum class DialogStyle {
    Dialog,
    BottomSheet
}
