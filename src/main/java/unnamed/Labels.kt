/*
 * Annotation carrying an array of label names.
 */
package unnamed

@Target()
annotation class Labels(val names: Array<String>)
