/*
 * Defines a typed attribute key under which a body's TypeInfo is stored.
 */
package unnamed

val bodyTypeKey: AttributeKey<TypeInfo> = AttributeKey("BodyTypeAttributeKey")
