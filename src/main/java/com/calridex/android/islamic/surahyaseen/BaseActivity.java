/*
 * Gives the main screens one shared start-up, menu and back behaviour. On a fresh creation it
 * raises the stored launch count by one, asks the billing helper whether the premium item is owned
 * and then calls the updateUi hook. The options menu adds a single Settings item that opens
 * Settings. Back shows the rate dialog while the rate flag is on and the count has reached three,
 * and otherwise behaves as usual.
 */
package com.calridex.android.islamic.surahyaseen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.calridex.android.islamic.surahyaseen.util.Constants;
import com.calridex.android.islamic.surahyaseen.util.IabHelper;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;

/**
 * Holds what every main screen shares: the premium state from the billing helper, the options
 * menu that opens Settings, and the rate prompt shown on back from the third launch on.
 */
public class BaseActivity extends AppCompatActivity {

    static final String SKU_PREMIUM = "premium";
    private static final int MENU_SETTINGS = 1;
    private static final int DIALOG_RATE_APP = 9;

    protected boolean mIsPremium = false;
    protected IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state exists only when the activity is being recreated, for example after
        // rotation, so the count rises once per real start and not on every recreation.
        if (savedInstanceState == null) {
            PreferenceUtil.setLaunchCount(PreferenceUtil.getLaunchCount(getApplicationContext()) + 1, getApplicationContext());
        }

        mHelper = new IabHelper(this, Constants.base64EncodedPublicKey);
        mIsPremium = mHelper.isOwned(SKU_PREMIUM);
        // Runs after mIsPremium is set, so an override already sees the ownership answer.
        updateUi();
    }

    /**
     * Empty here; subclasses override it to refresh their views.
     */
    protected void updateUi() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.btn_settings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Both conditions must hold: with a launch count of 2 back leaves the screen normally, and
        // with a count of 3 the dialog shows until the rate flag is turned off.
        if (PreferenceUtil.getShowRate(getApplicationContext()) && PreferenceUtil.getLaunchCount(getApplicationContext()) >= 3) {
            showDialog(DIALOG_RATE_APP);
        } else {
            super.onBackPressed();
        }
    }
}
