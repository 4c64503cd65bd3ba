package com.dornemex.core

// Purchased state when launch the apps
enum class PurchaseState(val  value: Int) {
    /**
     * The value is a fixed numeric code for each purchase state.
     */
    free(0),
    pro(1),
    freeUpgradedToPro(2),
    special(3)
}
