/*
 * Keeps a value and a flag set through the controller; the value holder lives in the companion, so
 * every instance shares it.
 */
package unnamed

class ButtonStateHolder : ButtonStateController {

    companion object {
        private val valueState: jz7<fh9> = yob.j(fh9.a(ig9.a()), null, 2, null)
    }

    private val flagState: jz7<Boolean> = yob.j(false, null, 2, null)

    override fun setValue(value: Int) {
        valueState.value = fh9.a(value)
    }

    override fun setFlag(value: Boolean) {
        flagState.value = value
    }

}
