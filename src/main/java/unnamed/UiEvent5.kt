/*
 * One-shot UI events with no data; each overrides toString with a fixed label that differs from
 * its object name.
 */
package unnamed

internal sealed interface UiEvent5 {

    data object CloseEvent : UiEvent5 {

        override fun toString() = "OnClose"
    }

    data object CodeClickEvent : UiEvent5 {

        override fun toString() = "OnCodeClick"
    }

    data object SupportClickEvent : UiEvent5 {

        override fun toString() = "OnSupportClick"
    }
}
