/*
 * Pairs an argument value with the name it is passed under.
 */
package unnamed

class NamedArgument(
    val name: String,
    val argument: ArgumentValue
)
