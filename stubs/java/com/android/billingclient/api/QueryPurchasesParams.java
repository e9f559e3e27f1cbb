// Stand-in for Play Billing's QueryPurchasesParams (com.android.billingclient.api): the product type whose
// owned purchases are asked for.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    String getProductType() {
        return productType;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        @NonNull
        public Builder setProductType(@NonNull String productType) {
            this.productType = productType;
            return this;
        }

        @NonNull
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
