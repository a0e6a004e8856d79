/*
 * A checkable list element with labels, a change callback and an enabled flag.
 */
package unnamed

class CheckBoxItem(
    val name: String,
    val number: String,
    var isChecked: Boolean,
    val onChangeCheckBoxAction: (Boolean) -> Unit,
) : ListElement {

    var enabled: Boolean = true
}
