/*
 * Declares the two events the benefits screen sends to its view model, back and continue clicks;
 * the fragment's back handler sends the back one.
 */
package org.nordatra.support.newplacements.internal.screens.v4.benefits

internal sealed interface BenefitsEvent {
    data object OnBackClickEvent : BenefitsEvent {
        override fun toString(): String {
            return "OnBackClick"
        }
    }
    data object OnContinueClickEvent : BenefitsEvent {
        override fun toString(): String {
            return "OnContinueClick"
        }
    }
}
