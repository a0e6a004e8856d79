/*
 * Fixed size presets for a push block. Each entry pairs block, background and illustration
 * dimensions and an offset with the matching PushButtonSize.
 */
package unnamed

enum class PushBlockSize(
    val blockHeight: Int,
    val backgroundHeight: Int,
    val illustrationHeight: Int,
    val illustrationWidth: Int,
    val offset: Int,
    val pushBlockType: PushButtonSize,
) {
    Mini(
        blockHeight = 200,
        backgroundHeight = 180,
        illustrationHeight = 345,
        illustrationWidth = 231,
        offset = 115,
        pushBlockType = PushButtonSize.Mini,
    ),
    Medium(
        blockHeight = 300,
        backgroundHeight = 220,
        illustrationHeight = 538,
        illustrationWidth = 360,
        offset = 186,
        pushBlockType = PushButtonSize.Medium,
    ),
}
