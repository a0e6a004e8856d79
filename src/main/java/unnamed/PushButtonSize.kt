/*
 * Two push button size presets; each row gives three icon values, then five front push and five
 * back push values, in constructor property order.
 */
package unnamed

enum class PushButtonSize(
    val iconSize: Int,
    val iconCornerRadius: Int,
    val iconSpace: Int,

    val frontPushHeight: Int,
    val frontPushWidth: Int,
    val frontCornerRadius: Int,
    val frontPushHorizontalSpace: Int,
    val frontPushTopSpace: Int,

    val backPushHeight: Int,
    val backPushWidth: Int,
    val backPushCornerRadius: Int,
    val backPushHorizontalSpace: Int,
    val backPushTopSpace: Int,
) {
    Mini(
        32, 8, 8,
        48, 216, 16, 55, 38,
        39, 196, 12, 65, 53,
    ),

    Medium(
        48, 16, 10,
        68, 326, 24, 0, 55,
        39, 300, 24, 13, 92,
    ),
}
