/*
 * Holds enabled and disabled container and content colors for a button, and picks a color by the
 * enabled flag. copy builds a new instance and fills Unspecified arguments from the current
 * values. equals and hashCode compare all four colors by value.
 */
package unnamed

class ButtonColors(
    private val containerColor: Color,
    private val contentColor: Color,
    private val disabledContainerColor: Color,
    private val disabledContentColor: Color
) {
    fun getContainerColor(enabled: Boolean): Color {
        return if (enabled) this.containerColor else this.disabledContainerColor
    }

    fun getContentColor(enabled: Boolean): Color {
        return if (enabled) this.contentColor else this.disabledContentColor
    }

    // A color passed as Color.Unspecified keeps the current value.
    fun copy(containerColor: Color, contentColor: Color, disabledContainerColor: Color, disabledContentColor: Color): ButtonColors {
        val newContainerColor = if (containerColor != Color.Unspecified) containerColor else this.containerColor
        val newContentColor = if (contentColor != Color.Unspecified) contentColor else this.contentColor
        val newDisabledContainerColor = if (disabledContainerColor != Color.Unspecified) disabledContainerColor else this.disabledContainerColor
        val newDisabledContentColor = if (disabledContentColor != Color.Unspecified) disabledContentColor else this.disabledContentColor
        return ButtonColors(newContainerColor, newContentColor, newDisabledContainerColor, newDisabledContentColor)
    }

    /**
     * Two instances are equal only when all four colors match. So copy called with every argument
     * Unspecified yields a distinct but equal object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }
        if (!(other is ButtonColors)) {
            return false;
        }
        if (this.containerColor != other.containerColor) {
            return false;
        }
        if (this.contentColor != other.contentColor) {
            return false;
        }
        if (this.disabledContainerColor != other.disabledContainerColor) {
            return false;
        }
        if (this.disabledContentColor != other.disabledContentColor) {
            return false;
        }
        return true;
    }

    override fun hashCode(): Int {
        // Folds the four colors with multiplier 31, in the same order equals compares them, so
        // equal instances hash alike.
        return (((((this.containerColor.hashCode() * 31) + this.contentColor.hashCode()) * 31) + this.disabledContainerColor.hashCode()) * 31) + this.disabledContentColor.hashCode();
    }
}
