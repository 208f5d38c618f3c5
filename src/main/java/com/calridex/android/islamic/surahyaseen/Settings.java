/*
 * Shows a two-row menu, Font and Theme, and opens FontSettings or Themes according to the tapped
 * row's position. The rows come from settingList through the inner MyCustomAdapter, so the array
 * order and the switch in onItemClick must stay in step. The action bar home button goes back to
 * SurahYaseen rather than to the previous screen.
 */
package com.calridex.android.islamic.surahyaseen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.android.islamic.surahyaseen.util.Util;

public class Settings extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * Row labels in display order; index 0 must stay Font and index 1 Theme to match onItemClick.
	 */
	private String[] settingList = { "Font", "Theme" };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		Util.getInstance(getApplicationContext());
		
		ListView lstView = (ListView)findViewById(R.id.list_view);
        if(lstView != null) {
        	lstView.setOnItemClickListener(this);
        	lstView.setAdapter(new MyCustomAdapter());
        	lstView.setOnItemClickListener(this);
        }

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		int id = item.getItemId();
		// CLEAR_TOP with SINGLE_TOP brings an existing SurahYaseen in the task to the front and
		// removes the activities above it, instead of starting a second copy.
		if(id == android.R.id.home) {
			Intent intent = new Intent(this, SurahYaseen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}

		// Returns true for every item, so no menu selection reaches the default handling.
		return true;
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions other than 0 and 1 match no case and do nothing.
		switch(position) {
		case 0: {// Font Settings
			startActivity(new Intent(Settings.this, FontSettings.class));
			break;
		}
		case 1: {// Themes
			startActivity(new Intent(Settings.this, Themes.class));
			break;
		}
		}
		
	}
	
	public class MyCustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyCustomAdapter() {
            this.mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() {
            return settingList.length;
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned as the item, because the adapter holds no objects
            // beyond the label array.
            return position;
        }

        @Override
		public long getItemId(int position) {
            return position;
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its tagged ViewHolder when one is given, so findViewById
            // runs only once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.setting_listitem, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            
            holder.txtName.setText(settingList[position]);
            
            return convertView;
        }        
    }
	
	public static class ViewHolder {
        public TextView txtName;
    }
}
