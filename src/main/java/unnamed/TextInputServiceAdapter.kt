/*
 * Forwards keyboard show and hide requests to a wrapped text input object.
 */
package unnamed

class TextInputServiceAdapter(
    private val textInputService: onc,
) : KeyboardController {

    override fun hide() {
        textInputService.c()
    }

    override fun show() {
        textInputService.b()
    }
}
