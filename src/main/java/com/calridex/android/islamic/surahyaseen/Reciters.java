/*
 * Lists reciters from RecitersAdapter. Tapping one stores its adapter item id in the shared
 * Util.SELECTED_RECITER, returns RESULT_OK and closes. No data is attached to the result, so the
 * caller must read the choice from Util.
 */
package com.calridex.android.islamic.surahyaseen;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calridex.android.islamic.surahyaseen.adapters.RecitersAdapter;
import com.calridex.android.islamic.surahyaseen.util.Util;

public class Reciters extends ListActivity{
	private ListView listView;
	private RecitersAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reciter_list);
		
		listView = getListView();
		
		adapter = new RecitersAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// The long item id is narrowed to int to fit the shared field.
				Util.SELECTED_RECITER = (int)adapter.getItemId(position);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
