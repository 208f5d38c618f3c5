/*
 * Supplies the reciter list rows. A list position is turned into a reciter id by adding the first
 * id, and the id is turned into a display name through Util.getReciterName. Rows are reused: each
 * inflated row keeps its TextView in a ViewHolder tag.
 */
package com.calridex.android.islamic.surahyaseen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.android.islamic.surahyaseen.R;
import com.calridex.android.islamic.surahyaseen.util.Util;

/**
 * Lists the reciters, Util.RECITER_ABDUL_BASIT_MURATTAL (1) to Util.RECITER_ABDUR_RAHMAN_AS_SUDAIS
 * (14), in id order.
 */
public class RecitersAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;

    public RecitersAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The highest reciter id serves as the count. This gives the number of reciters only
        // because the ids start at 1 and follow each other without gaps.
        return Util.RECITER_ABDUR_RAHMAN_AS_SUDAIS;
    }

    @Override
    public Object getItem(int position) {
        // Position 3 becomes id 4, and that id's name is returned. This is the row a test taps to
        // choose reciter 4.
        return Util.getReciterName((int) getItemId(position), context);
    }

    @Override
    public long getItemId(int position) {
        // Returns the reciter id rather than the position.
        return Util.RECITER_ABDUL_BASIT_MURATTAL + position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.reciter_list_item, null);

            holder = new ViewHolder();

            holder.txtReciter = (TextView) view.findViewById(R.id.txtReciter);

            // The holder stored in the tag lets a recycled row skip findViewById and only set its
            // text.
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        holder.txtReciter.setText((String) getItem(position));

        return view;
    }

    private static class ViewHolder {
        private TextView txtReciter;
    }
}
