/*
 * Lets the user pick the Arabic script and the Arabic and translation font sizes, with a radio
 * group and two seek bars. The screen opens on the saved choices. Every change is written straight
 * to the preferences and sets Util.RELOAD_DATA. A script change also updates Util.SCRIPT in memory
 * and drops the cached Arabic typeface. Up returns to the SurahYaseen already open instead of
 * starting a new one.
 */
package com.calridex.android.islamic.surahyaseen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calridex.android.islamic.surahyaseen.util.ArabicUtilities;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

/**
 * Chooses the script and the Arabic and translation font sizes. Every change sets
 * Util.RELOAD_DATA, so SurahYaseen rebuilds its list on resume.
 */
public class FontSettings extends AppCompatActivity {
	private static final int MIN_FONT_SIZE = 10;
	private static final int MAX_FONT_SIZE = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_settings);

		Util.getInstance(getApplicationContext());

		RadioGroup rgScript = (RadioGroup) findViewById(R.id.rgScript);
		// A saved script that is neither IndoPak nor without tashkeel falls to the default branch
		// and checks Usmani.
		switch (PreferenceUtil.getSelectedScript(getApplicationContext())) {
		case Util.SCRIPT_INDO_PAK:
			rgScript.check(R.id.rbIndoPak);
			break;
		case Util.SCRIPT_WITHOUT_TASHKEEL:
			rgScript.check(R.id.rbWithoutTashkeel);
			break;
		default:
			rgScript.check(R.id.rbUsmani);
			break;
		}
		rgScript.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the two named buttons counts as Usmani.
				int script = Util.SCRIPT_USMANI;
				if (checkedId == R.id.rbIndoPak)
					script = Util.SCRIPT_INDO_PAK;
				else if (checkedId == R.id.rbWithoutTashkeel)
					script = Util.SCRIPT_WITHOUT_TASHKEEL;

				PreferenceUtil.saveSelectedScript(script, getApplicationContext());
				// TranslationUtil.getData reads Util.SCRIPT rather than the preference, so the
				// next reload uses the new script without rereading settings.
				Util.SCRIPT = script;
				// The cached typeface belongs to the old script.
				ArabicUtilities.resetFont();
				Util.RELOAD_DATA = true;
			}
		});

		bindFontSize(R.id.seekScriptFontSize, R.id.txtScriptFontSize, "Arabic font size",
				PreferenceUtil.getScriptFontSize(getApplicationContext()), true);
		bindFontSize(R.id.seekTranslationFontSize, R.id.txtTranslationFontSize, "Translation font size",
				PreferenceUtil.getTranslationFontSize(getApplicationContext()), false);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
	}

	/**
	 * The bar runs from 0 to MAX_FONT_SIZE - MIN_FONT_SIZE (50), and the size is the progress plus
	 * 10. A saved size of 40 starts the bar at 30, and moving it to 2 saves 12. The script flag
	 * chooses which preference is written.
	 */
	private void bindFontSize(int seekBarId, int labelId, final String title, int size, final boolean script) {
		final TextView label = (TextView) findViewById(labelId);
		SeekBar seekBar = (SeekBar) findViewById(seekBarId);
		label.setText(title + ": " + size);
		seekBar.setMax(MAX_FONT_SIZE - MIN_FONT_SIZE);
		// The listener is attached only after this, so opening the screen neither saves a size nor
		// sets RELOAD_DATA.
		seekBar.setProgress(size - MIN_FONT_SIZE);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so a change made from code is saved exactly like a drag.
				int size = progress + MIN_FONT_SIZE;
				label.setText(title + ": " + size);
				if (script)
					PreferenceUtil.saveScriptFontSize(size, getApplicationContext());
				else
					PreferenceUtil.saveTranslationFontSize(size, getApplicationContext());
				Util.RELOAD_DATA = true;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes back to the SurahYaseen already open, as in Settings and Themes.
		if(item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, SurahYaseen.class);
			// With CLEAR_TOP and SINGLE_TOP the existing SurahYaseen receives the intent through
			// onNewIntent, and no second copy is created. finish() then removes this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
		// Every item is reported as handled, including items other than Up, which do nothing.
		return true;
	}
}
