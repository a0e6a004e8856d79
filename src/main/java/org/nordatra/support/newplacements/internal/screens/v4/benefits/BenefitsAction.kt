/*
 * Declares three singleton intents that the benefits screen can dispatch through the contacts
 * intent type: show animation, hide animation and show all.
 */
package org.nordatra.support.newplacements.internal.screens.v4.benefits

import unnamed.ContactsIntent as MviIntent

sealed interface BenefitsAction : MviIntent {
    /**
     * Each object overrides toString with a short name without the Action suffix, giving readable
     * output wherever it is printed.
     */
    data object StartShowAnimationAction: BenefitsAction {
        override fun toString(): String {
            return "StartShowAnimation"
        }
    }
    data object StartHideAnimationAction : BenefitsAction {
        override fun toString(): String {
            return "StartHideAnimation"
        }
    }
    data object ShowAllAction: BenefitsAction {
        override fun toString(): String {
            return "ShowAll"
        }
    }
}
