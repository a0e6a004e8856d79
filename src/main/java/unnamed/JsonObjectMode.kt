/*
 * Three named choices for how JSON objects are treated; no behavior here.
 */
package unnamed

enum class JsonObjectMode {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC
}
