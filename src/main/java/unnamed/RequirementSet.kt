/*
 * Requirement list built from a table. Every table with zero requirements maps to the one shared
 * empty instance; any other table gets a new set over its list.
 */
package unnamed

class RequirementSet private constructor(private val requirements: List<Requirement>) {

    companion object {

        private val EMPTY = RequirementSet(emptyList())

        fun getEmpty() = EMPTY

        fun fromTable(table: RequirementTable): RequirementSet {
            return if (table.requirementCount == 0) {
                getEmpty()
            } else {
                RequirementSet(table.requirementList)
            }
        }
    }

}
