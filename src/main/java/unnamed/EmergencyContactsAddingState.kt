/*
 * The defaults describe an empty, unfiltered list that is not loading.
 */
package unnamed

data class EmergencyContactsAddingState(
    val content: List<ContactListModels> = emptyList(),
    val chips: List<String> = emptyList(),
    val filterValue: String = "",
    val isLoading: Boolean = false
)
