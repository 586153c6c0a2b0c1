// Stands in for the maker's billing lib: a finished purchase.
package com.brarolio.billing.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
