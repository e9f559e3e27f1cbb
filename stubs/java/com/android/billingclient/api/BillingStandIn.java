// Test hook of the Play Billing stand-in (com.android.billingclient.api): not part of Play Billing, and no
// app code calls it. By default the stand-in's store owns nothing and every purchase flow ends unpaid
// (USER_CANCELED); only a test's own call here gives it a purchase.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class BillingStandIn {

    private static final List<Purchase> owned = new ArrayList<>();
    @Nullable
    private static Integer nextFlowState = null;
    private static int tokenCount = 0;

    private BillingStandIn() {
    }

    /**
     * Tests only. The next purchase flow ends with a purchase of the launched product in purchaseState
     * (Purchase.PurchaseState.PURCHASED or PENDING); the store owns it from then on.
     */
    public static synchronized void purchaseOnNextFlow(int purchaseState) {
        nextFlowState = purchaseState;
    }

    /**
     * Tests only. The store owns a purchase of productId in purchaseState from now on: purchase queries
     * report it, and a purchase flow for that product answers ITEM_ALREADY_OWNED.
     */
    public static synchronized void own(@NonNull String productId, int purchaseState) {
        addOwned(productId, purchaseState);
    }

    /**
     * Tests only. Back to the default: nothing owned, purchase flows end unpaid.
     */
    public static synchronized void reset() {
        owned.clear();
        nextFlowState = null;
    }

    static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    @Nullable
    static synchronized Purchase findOwned(String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    @Nullable
    static synchronized Integer takeNextFlowState() {
        Integer state = nextFlowState;
        nextFlowState = null;
        return state;
    }

    static synchronized Purchase addOwned(String productId, int purchaseState) {
        Purchase purchase = new Purchase(productId, purchaseState, false, "stand-in-token-" + (++tokenCount));
        owned.add(purchase);
        return purchase;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < owned.size(); i++) {
            Purchase purchase = owned.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned.set(i, new Purchase(purchase.getProducts().get(0), purchase.getPurchaseState(), true, purchaseToken));
                return true;
            }
        }
        return false;
    }

    static synchronized boolean consume(String purchaseToken) {
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                owned.remove(i);
                return true;
            }
        }
        return false;
    }
}
