package unnamed

internal interface PaymentMethodsSource {
    fun observeSaveEnabled(): ObservableValue<Boolean>
    /**
     * all defaults to false; the result is a flat string-to-string parameter map.
     */
    fun getPaymentMethodsParams(
        all: Boolean = false
    ): Map<String, String>
}
