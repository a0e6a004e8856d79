/*
 * Declares one shared resume token, exposed to Java as a plain static field.
 */
package unnamed

@JvmField
val resumeToken = ResumeToken("RESUME_TOKEN")
