/*
 * Builds Options by applying the given block to a fresh OptionsBuilder.
 */
package unnamed

inline fun build(optionsBuilder: OptionsBuilder.() -> Unit): Options {
	return OptionsBuilder().apply(optionsBuilder).build()
}
