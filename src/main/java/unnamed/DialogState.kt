/*
 * Describes a dialog's content as a closed set of four states, each carrying a title, subtitle,
 * button label, button style and click callback. The variants differ only in type and default
 * style. Because the variants are data classes, equality also compares the callback, which for
 * lambdas usually means reference identity.
 */
package unnamed

import org.nordatra.tenetds.R

sealed class DialogState {

    abstract val title: String
    abstract val subtitle: String
    abstract val buttonText: String
    /**
     * Holds a style resource id from R.style, and every variant supplies a default.
     */
    abstract val buttonStyle: Int
    abstract val onButtonClick: () -> Unit

    /**
     * The only variant that defaults to the secondary button style. The other three default to the
     * primary style.
     */
    data class Connected(
        override val title: String,
        override val subtitle: String,
        override val buttonText: String,
        override val buttonStyle: Int = R.style.Widget_Tenet_Button_Mini_SecondaryLayer1,
        override val onButtonClick: () -> Unit
    ) : DialogState()

    data class LocationGot(
        override val title: String,
        override val subtitle: String,
        override val buttonText: String,
        override val buttonStyle: Int = R.style.Widget_Tenet_Button_Mini_Primary,
        override val onButtonClick: () -> Unit
    ) : DialogState()

    data class SettingPassed(
        override val title: String,
        override val subtitle: String,
        override val buttonText: String,
        override val buttonStyle: Int = R.style.Widget_Tenet_Button_Mini_Primary,
        override val onButtonClick: () -> Unit
    ) : DialogState()

    data class CoppaRequired(
        override val title: String,
        override val subtitle: String,
        override val buttonText: String,
        override val buttonStyle: Int = R.style.Widget_Tenet_Button_Mini_Primary,
        override val onButtonClick: () -> Unit
    ) : DialogState()
}
