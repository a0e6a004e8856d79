/*
 * Groups a title, a description and a list of action options.
 */
package unnamed

class ChoiceSection(
    private val title: String,
    val description: String,
    val options: List<ActionOption>
)
