/*
 * Holds an enabled flag that starts false and can be set only inside the class.
 */
package unnamed

class FlagHolder3 {

    var enabled: Boolean = false
        private set
}
