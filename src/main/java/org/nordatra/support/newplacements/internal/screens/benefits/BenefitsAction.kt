package org.nordatra.support.newplacements.internal.screens.benefits

/** What the older benefits slide tells its view model: its button was pressed. */
internal sealed interface BenefitsAction {
    data object Continue : BenefitsAction
}
