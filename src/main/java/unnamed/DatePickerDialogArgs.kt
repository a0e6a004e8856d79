/*
 * Wraps DatePickerArgs as BaseArgs with value equality, so two instances are equal and hash alike
 * when their args are equal.
 */
package unnamed

class DatePickerDialogArgs(val args: DatePickerArgs) : BaseArgs() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DatePickerDialogArgs) return false

        if (args != other.args) return false

        return true
    }

    override fun hashCode(): Int {
        return args.hashCode()
    }

    override fun toString(): String {
        return "DatePickerDialogArgs(args=$args)"
    }
}
