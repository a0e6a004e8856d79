/*
 * User actions from the family home screen: back, info icon, add button taps and selector index
 * changes.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.familyhome

interface FamilyHomeEvent {

    data object OnBackClicked : FamilyHomeEvent
    data object OnInfoIconClicked : FamilyHomeEvent
    data object OnAddButtonClicked : FamilyHomeEvent
    data class OnSelectorSelectionChanged(val index: Int) : FamilyHomeEvent
}
