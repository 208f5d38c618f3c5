/*
 * Lets the user pick one theme from a single-choice list and saves it. Theme names come from
 * R.array.themes and the saved ids from R.array.themes_ids, matched by index, so both arrays need
 * the same length and order. On open, the saved id is mapped back to its row to pre-check it. On a
 * tap, the row's id is saved, Util.RELOAD_DATA is set and each non-null registered ThemeListener
 * is told.
 */
package com.calridex.android.islamic.surahyaseen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calridex.android.islamic.surahyaseen.listeners.ThemeListener;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

public class Themes extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Stays null until onCreate loads it; the click and lookup code treat null or empty as having
     * no themes.
     */
    private int[] themeIds = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        Util.getInstance(getApplicationContext());


        final ListView list = (ListView) this.findViewById(R.id.list_view);
        final String[] themes = this.getResources().getStringArray(R.array.themes);
        this.themeIds = this.getResources().getIntArray(R.array.themes_ids);

        if (list != null) {
            final ArrayAdapter<String> adapter = new
                    ArrayAdapter<String>
                    (this, android.R.layout.simple_list_item_single_choice, themes);
            list.setAdapter(adapter);
            list.setItemsCanFocus(true);

            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(this);

            // If the saved id is not in themeIds, getThemePosition returns 0 and the first row is
            // checked.
            list.setItemChecked(this.getThemePosition(
                    PreferenceUtil.getSelectedTheme(this.getApplicationContext())), true);
        }

        final ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if(id == android.R.id.home) {
            final Intent intent = new Intent(this, SurahYaseen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
            this.finish();
        }

        return true;

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View clickedView, final int position,
                            final long id) {
        if (this.themeIds != null &&
                this.themeIds.length > 0) {
            PreferenceUtil.saveSelectedTheme(
                    this.themeIds[position],
                    this.getApplicationContext());
            // finish only requests the close, so the flag and the listener calls below still run
            // in this call.
            this.finish();
            Util.RELOAD_DATA = true;
            if (Util.THEME_LISTENERS != null && Util.THEME_LISTENERS.size() > 0) {
                for (ThemeListener listener : Util.THEME_LISTENERS) {
                    if (listener != null) {
                        listener.themeChanged();
                    }
                }
            }
        }
    }

    /**
     * Linear search for the index of theme in themeIds. For ids {3, 7, 9}, theme 7 gives 1. Theme
     * 5, or any id when the array is null or empty, gives 0.
     */
    private int getThemePosition(final int theme) {
        if (this.themeIds != null &&
                this.themeIds.length > 0) {
            for (int index = 0; index < this.themeIds.length; index++) {
                if (theme == this.themeIds[index]) {
                    return index;
                }
            }
        }
        return 0;
    }
}
