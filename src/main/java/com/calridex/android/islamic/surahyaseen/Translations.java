/*
 * Lets the user tick at most two translations in a multiple-choice list. The picks are stored in
 * the shared Util.SELECTED_TRANSLATION and Util.SELECTED_TRANSLATION2 slots, where -1 means empty.
 * Going back returns RESULT_OK so the caller can reread these slots.
 */
package com.calridex.android.islamic.surahyaseen;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calridex.android.islamic.surahyaseen.adapters.TranslationsAdapter;
import com.calridex.android.islamic.surahyaseen.util.Util;

/**
 * A class to select the translations.
 */
public class Translations extends ListActivity {
	private ListView listView;
	private TranslationsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translation_list);
		
		listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		adapter = new TranslationsAdapter(getApplicationContext(), listView);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// In multiple-choice mode the ListView toggles the tapped row before this listener
				// runs, so the count already includes it. A third tick makes it 3, and the else
				// branch undoes that tick.
				if(listView.getCheckedItemIds().length <= 2) {
					if(listView.isItemChecked(position)) {
						// A new tick fills the first slot if it is empty or holds TRANS_NO_TRANS,
						// otherwise the second slot. An untick clears a slot when the conditions
						// below match that row's id.
						if(Util.SELECTED_TRANSLATION == -1 || Util.SELECTED_TRANSLATION == Util.TRANS_NO_TRANS) {
							Util.SELECTED_TRANSLATION = (int)adapter.getItemId(position);
						} else {
							Util.SELECTED_TRANSLATION2 = (int)adapter.getItemId(position);
						}
					} else {
						if(Util.SELECTED_TRANSLATION == adapter.getItemId(position) 
								|| Util.SELECTED_TRANSLATION == Util.TRANS_NO_TRANS) 
							Util.SELECTED_TRANSLATION = -1;
						if(Util.SELECTED_TRANSLATION2 == adapter.getItemId(position) 
								|| Util.SELECTED_TRANSLATION == Util.TRANS_NO_TRANS) 
							Util.SELECTED_TRANSLATION2 = -1;
					}
					Log.i("Translations","Selected Translation 1 = "+Util.SELECTED_TRANSLATION +
						" Translaton 2 = "+Util.SELECTED_TRANSLATION2);
				} else {
					listView.setItemChecked(position, false);
					Toast.makeText(getApplicationContext(), 
						"2 translations can be selected", 
						Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed, which finishes the activity.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}
}
