// Stand-in for Play Billing's BillingClient (com.android.billingclient.api), with no store behind it. The
// connection succeeds; product details come back for the products queried, in-app ones with a made-up
// price; purchase queries report what the store owns, which is nothing unless a test said otherwise
// (BillingStandIn); a purchase flow ends unpaid (USER_CANCELED) unless a test set its outcome. As with the
// real client, answers come on the main thread after the call has returned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;

        private ConnectionState() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    // Play Billing's FeatureType.PRODUCT_DETAILS.
    private static final String FEATURE_PRODUCT_DETAILS = "fff";

    private static final String PRICE = "24,99 RON";
    private static final String CURRENCY = "RON";

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        @NonNull
        public Builder enablePendingPurchases() {
            return this;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(@NonNull final BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTING;
        mainHandler.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    @NonNull
    public BillingResult isFeatureSupported(@NonNull String feature) {
        return result(FEATURE_PRODUCT_DETAILS.equals(feature)
                ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails.OneTimePurchaseOfferDetails offer = ProductType.INAPP.equals(product.getProductType())
                    ? new ProductDetails.OneTimePurchaseOfferDetails(PRICE, CURRENCY) : null;
            list.add(new ProductDetails(product.getProductId(), product.getProductType(), "Premium", offer));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params,
                                    @NonNull final PurchasesResponseListener listener) {
        final List<Purchase> purchases = ProductType.INAPP.equals(params.getProductType())
                ? BillingStandIn.ownedPurchases() : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull final AcknowledgePurchaseResponseListener listener) {
        final int code = BillingStandIn.acknowledge(params.getPurchaseToken())
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    public void consumeAsync(@NonNull final ConsumeParams params, @NonNull final ConsumeResponseListener listener) {
        final int code = BillingStandIn.consume(params.getPurchaseToken())
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(result(code), params.getPurchaseToken()));
    }

    /**
     * Returns OK (the flow was shown); its end reaches the PurchasesUpdatedListener.
     */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        final BillingResult flowResult;
        final List<Purchase> purchases;
        if (BillingStandIn.findOwned(productId) != null) {
            flowResult = result(BillingResponseCode.ITEM_ALREADY_OWNED);
            purchases = null;
        } else {
            Integer state = BillingStandIn.takeNextFlowState();
            if (state == null) {
                flowResult = result(BillingResponseCode.USER_CANCELED);
                purchases = null;
            } else {
                flowResult = result(BillingResponseCode.OK);
                purchases = Collections.singletonList(BillingStandIn.addOwned(productId, state));
            }
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases));
        return result(BillingResponseCode.OK);
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }
}
