// Stand-in for the app-store billing service, which is absent on these machines. A purchase
// request answers unpaid: the callback gets no receipt. Nothing here passes the licence check.
package stubs.store

object StoreStandIn {
    /**
     * For tests only: app code never sets this. When a test sets it, a purchase request hands it
     * back as the store's receipt, which the back end then checks.
     */
    @JvmStatic
    var testReceipt: String? = null

    /**
     * Asks the store to buy productIdentifier. onResult gets the receipt, or null when the
     * purchase did not complete (always, unless a test set testReceipt).
     */
    @JvmStatic
    fun purchase(productIdentifier: String, onResult: (String?) -> Unit) {
        onResult(testReceipt)
    }
}
