// Stand-in for Play Billing (com.android.billingclient): the result of a purchase flow; purchases
// may be null (for example when the user cancels).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
