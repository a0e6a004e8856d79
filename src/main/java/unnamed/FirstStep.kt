/*
 * Holds one step's instruction text, which defaults to an empty string.
 */
package unnamed

class FirstStep(
	val firstStepInstruction: String = "",
)
