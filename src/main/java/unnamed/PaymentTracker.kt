/*
 * Interface with one no-argument, no-result method for implementations that track payments.
 */
package unnamed

interface PaymentTracker {
    fun trackPayment()
}
