/*
 * Lists the translation names from a string resource array, with a parallel int array of ids that
 * getItemId returns as stable ids. While binding a row, it marks that row as checked in the owning
 * ListView when its id equals either global translation selection.
 */
package com.calridex.android.islamic.surahyaseen.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.calridex.android.islamic.surahyaseen.R;
import com.calridex.android.islamic.surahyaseen.util.Util;

public class TranslationsAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private String[] data;
    private int[] ids;
    private ListView listView;

    /**
     * The two resource arrays must be the same length and in the same order, since position
     * indexes both.
     */
    public TranslationsAdapter(Context context, ListView listView) {
        Resources resources = context.getResources();
        this.data = resources.getStringArray(R.array.translations);
        this.ids = resources.getIntArray(R.array.translations_ids);
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return ids[position];
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.translation_list_item, null);

            holder = new ViewHolder();

            holder.txtTranslation = (CheckedTextView) view.findViewById(R.id.txtReciter);

            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        holder.txtTranslation.setText(data[position]);

        // Checks the row whose id matches either selected translation, so up to two rows end up
        // checked. It only ever sets a check and never clears one; rows that do not match leave
        // the ListView's existing state untouched.
        if (Util.SELECTED_TRANSLATION == ids[position])
            listView.setItemChecked(position, true);
        else if (Util.SELECTED_TRANSLATION2 == ids[position])
            listView.setItemChecked(position, true);

        return view;
    }

    private static class ViewHolder {
        private CheckedTextView txtTranslation;
    }
}
