/*
 * Defines the closed set of events a share screen can receive: four stateless singleton actions
 * and one event that carries a selected index. Because the interface is sealed, a `when` over it
 * can be exhaustive without an else branch.
 */
package org.nordatra.support.sharing.internal.screen

internal sealed interface ScreenEvent {
    data object OnDismiss : ScreenEvent {
        override fun toString(): String {
            return "OnDismiss"
        }
    }

    data object OnCloseClick : ScreenEvent {
        override fun toString(): String {
            return "OnCloseClick"
        }
    }

    data object OnMoreClick : ScreenEvent {
        override fun toString(): String {
            return "OnMoreClick"
        }
    }

    data object OnCopyClick : ScreenEvent {
        override fun toString(): String {
            return "OnCopyClick"
        }
    }

    /**
     * This is a plain class rather than a data class. Two events with the same index are therefore
     * not equal and print with the default identity-based toString.
     */
    class IndexSelected(val index: Int) : ScreenEvent
}
