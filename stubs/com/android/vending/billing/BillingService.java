package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which is not rebuilt here. It owns nothing, so the app
 * answers unpaid; only a test's own call to setOwned marks an item owned.
 */
public class BillingService {

    private static final Set<String> owned = new HashSet<String>();

    public static synchronized boolean isOwned(String packageName, String sku) {
        return owned.contains(packageName + "/" + sku);
    }

    public static synchronized void setOwned(String packageName, String sku, boolean isOwned) {
        if (isOwned) {
            owned.add(packageName + "/" + sku);
        } else {
            owned.remove(packageName + "/" + sku);
        }
    }
}
