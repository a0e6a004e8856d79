/*
 * Holds a lateinit content value that only this class assigns; reading it first throws.
 */
package unnamed

class ContentHolder<P> {
    lateinit var content: es4<P, nt1, Int, Unit>
        private set
}
