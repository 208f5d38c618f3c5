package com.calridex.android.islamic.surahyaseen.util;

import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.BillingService;

/**
 * Asks the store's billing service what the user owns. The app starts no purchase flow, so no
 * activity result belongs to this helper.
 */
public class IabHelper {

    private Context mContext;

    /**
     * The key would verify the store's purchase signatures; the billing service here signs none.
     */
    public IabHelper(Context context, String base64PublicKey) {
        // Holding the application context keeps no activity alive through the helper.
        mContext = context.getApplicationContext();
    }

    public boolean isOwned(String sku) {
        return BillingService.isOwned(mContext.getPackageName(), sku);
    }

    /**
     * True only for the result of a purchase flow this helper started; it starts none.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, so a caller's onActivityResult handles every result itself.
        return false;
    }
}
