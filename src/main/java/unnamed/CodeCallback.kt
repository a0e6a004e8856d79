/*
 * Callback interface that receives a code string once it is entered.
 */
package unnamed

interface CodeCallback {
    fun onCodeEntered(code: String)
}
