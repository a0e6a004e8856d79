/*
 * Declares an open, empty subclass of BaseViewModel that other classes extend.
 */
package unnamed

open class BaseNode : BaseViewModel()
