/*
 * Runs a builder block on a fresh ArgumentBuilder and pairs the built value with name.
 */
@file:JvmName("ComponentBuilder")

package unnamed

fun build(name: String, builder: ArgumentBuilder.() -> Unit): NamedArgument {
	val argBuilder = ArgumentBuilder()
	builder(argBuilder)
	val value = argBuilder.build()
	return NamedArgument(name, value)
}
