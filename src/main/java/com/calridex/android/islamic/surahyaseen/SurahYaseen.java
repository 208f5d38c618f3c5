/*
 * Shows the verses of the selected chapter in a list and plays per-verse recitation audio from
 * storage. Playback can repeat a verse or the whole chapter, can start from a double tap or the
 * context menu, and offers downloads when audio is missing. Selection, playback, pause and repeat
 * state live in static fields on Util and Constants, so they survive onConfigurationChanged, which
 * rebuilds the views by calling init and refresh again. play() opens files[index - 1], or the
 * bundled opening recitation at index 0. Each finished file goes through playBackCompleted, which
 * counts repeats, moves index and either calls play again or stops through switchPlaybackAndUI.
 * Download results arrive through showMessage and storageFull, and phone calls through
 * callReceived, which pauses.
 */
package com.calridex.android.islamic.surahyaseen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calridex.android.islamic.surahyaseen.adapters.AayaAdapter;
import com.calridex.android.islamic.surahyaseen.ds.Theme;
import com.calridex.android.islamic.surahyaseen.listeners.DownloadListner;
import com.calridex.android.islamic.surahyaseen.listeners.PhoneStateListener;
import com.calridex.android.islamic.surahyaseen.util.ArabicUtilities;
import com.calridex.android.islamic.surahyaseen.util.Constants;
import com.calridex.android.islamic.surahyaseen.util.DownloadTask;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

public class SurahYaseen extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, DownloadListner, PhoneStateListener {

	/**
	 * Ids passed to showDialog; onCreateDialog switches on them to build the matching AlertDialog,
	 * and removeDialog discards a built one so the next showDialog builds it again.
	 */
	private final int DIALOG_RETRY_MESSAGE = 1;
	private final int DIALOG_YES_NO_MESSAGE = 2;
	private final int DIALOG_STORAGE_MESSAGE = 3;
	private final int DIALOG_ERROR_MESSAGE = 4;
	private final int DIALOG_REDOWNLOAD = 5;
	private final int DIALOG_UPGRADE = 6;
	private final int DIALOG_RATE_APP = 9;

	private ListView listView = null;

	/**
	 * First visible list position, saved by onConfigurationChanged before the layout is replaced;
	 * refresh scrolls back to it once and then sets it to 0, so 0 also means there is nothing to
	 * restore.
	 */
	private int first;

	private ImageButton btnPlay = null;
	private ImageButton btnPause = null;
	private ImageButton btnForward = null;
	private ImageButton btnBack = null;
	private TextView txtReciters = null;
	private TextView txtTranslation = null;
	private TextView txtSurahName = null;
	private TextView txtRepeat = null;
	private TextView txtRepeatCount = null;
	private RelativeLayout mediaPanel = null;
	private View topPanel;
	/**
	 * Playback position. 0 is the opening recitation from the assets (skipped for chapters 1 and
	 * 9), and n from 1 up plays files[n - 1] and highlights adapter row n - 1. Because the list
	 * has a header row, list position n shows that same verse.
	 */
	private int index = 0;
	/**
	 * Which entry of description is shown in the chapter-name view; taps on that view cycle it,
	 * and changeSurah keeps the current value.
	 */
	private int indexDesc = 0;
	/**
	 * List position chosen by a double tap or by the context menu. Position 0 is the header row,
	 * so both paths ignore 0.
	 */
	private int selectedVerse = 0;
	MediaPlayer mediaPlayer = null;
	/**
	 * Time in milliseconds of the previous list tap, used to detect a double tap.
	 */
	private long tapTime;
	private String[] description = null;
	private ImageView imgLeft;
	private ImageView imgRight;
	private ImageView imgPlaybackSwitch;
	/**
	 * Text for the error dialog, set by showMessage before that dialog is shown.
	 */
	private String message = "";
	PowerManager pm = null;
	PowerManager.WakeLock wl = null;
	DownloadTask downloadTask = null;
	/**
	 * Inflated once and kept across rebuilds; init adds it as the header of each new list.
	 */
	View header = null;
	private AdView adView = null;
	private TextView txtBismillah;

	private AayaAdapter adapter = null;

	/**
	 * Recitation files for the current chapter and reciter, sorted by name; null when the audio
	 * folder does not exist.
	 */
	private File[] files;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		Util.getInstance(getApplicationContext());
		// Set so that a launch intent with a playback extra may start audio in getIntentData; stop
		// clears it.
		Util.shouldPlaybackOnRotate = true;

		// init must run before refresh, because refresh reads the adapter and views that init sets
		// up.
		init();
		refresh();

		// The screen-bright wake lock is held only while the activity is in front: onResume
		// acquires it and onPause releases it.
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SurahYaseen");

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
		}

		adView = (AdView)this.findViewById(R.id.adView);

		// Ads load only for non-premium users; updateUi repeats this visibility choice when that
		// status changes.
		if (!mIsPremium)
		{
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("08532B4DB75C5853706A7A2C84FA496A")
					.addTestDevice("50312BB2305A967E7B327D5B94787790")
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
			if (adView != null)
			{
				adView.setVisibility(View.VISIBLE);
				// Start loading the ad in the background.
				adView.loadAd(adRequest);
			}
		}
		else
		{
			if (adView != null)
			{
				adView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		wl.acquire();

		// When Util.RELOAD_DATA is set, the adapter is rebuilt and the first visible row restored;
		// position 0 needs no restore because a new adapter starts at the top.
		if (Util.RELOAD_DATA)
		{

			final int tempPosition = listView.getFirstVisiblePosition();

			adapter = new AayaAdapter(getApplicationContext(), Constants.SELECTED_SURAH - 1);

			listView.setAdapter(adapter);

			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (tempPosition != 0)
					{
						listView.setSelection(tempPosition);
					}
				}
			});

		}

		txtBismillah.setTypeface(ArabicUtilities.getFace(getApplicationContext()));

		// The opening line depends on Util.SCRIPT. On SDK 21 and later the Indo-Pak sample goes
		// through reshapeSentenceNoSpace; below that it is shown as stored.
		if (Util.SCRIPT == Util.SCRIPT_WITHOUT_TASHKEEL)
		{
			txtBismillah.setText(Html.fromHtml(ArabicUtilities.reshapeSentence(" \u0628\u0633\u0645 \u0627\u0644\u0644\u0647 \u0627\u0644\u0631\u062d\u0645\u0646 \u0627\u0644\u0631\u062d\u064a\u0645 ")));
		}
		else if (Util.SCRIPT == Util.SCRIPT_INDO_PAK)
		{
			if (Build.VERSION.SDK_INT >= 21)
			{
				txtBismillah.setText(ArabicUtilities.reshapeSentenceNoSpace(getResources().getString(R.string.sample_script_uthmani_xbzar)));
			}
			else
			{
				txtBismillah.setText(getResources().getString(R.string.sample_script_uthmani_xbzar));
			}
		}
		else
		{
			txtBismillah.setText(getResources().getString(R.string.sample_script_uthmani));
		}

		// Runs on every resume, so a theme chosen on another screen shows when the user returns.
		applyTheme();

		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Remembers whether audio was playing. The player is a field of this activity, which is
		// not recreated here, so it keeps playing while init rebuilds the views around it.
		Util.shouldPlaybackOnRotate = Util.isPlayBack;
		if (newConfig.orientation != Util.orient)
		{
			Util.orient = newConfig.orientation;
		}

		// Must be read before setContentView replaces the list; refresh scrolls the new list back
		// to this position.
		first = listView.getFirstVisiblePosition();

		setContentView(R.layout.home);
		init();
		refresh();

		applyTheme();
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
	{
		if (v.getId() == R.id.list)
		{
			// The position counts the header as row 0, so for a verse row it equals the verse
			// number put in the title. Menu item ids are the indexes into the context_menu array.
			selectedVerse = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			menu.setHeaderTitle("Verse " + selectedVerse);

			String[] menuItems = getResources().getStringArray(R.array.context_menu);
			for (int i = 0; i < menuItems.length; i++)
			{
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

		// Item 1 shares the selected verse's translation text with the app name appended.
		case 1:
			{
				if (selectedVerse != 0)
				{
					if (adapter != null)
					{

						share(adapter.getTranslation(selectedVerse) + "\nVia " + getString(R.string.app_name)
								+ " https://details?id=com.example.quranapp");
					}
				}
			}
			break;
		// Item 0 starts playback at the selected verse when the chapter's audio is fully
		// downloaded; otherwise it shows the download prompt.
		case 0:
			{
				if (selectedVerse != 0)
				{
					downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());

					if (files != null && files.length > 0)
					{
						if (downloadTask.isDownloadedFully())
						{
							stop();
							Util.isPlayBack = true;
							switchPlaybackAndUI(selectedVerse);
						}
						else
						{
							showDialog(DIALOG_YES_NO_MESSAGE);
						}
					}
					else
					{
						showDialog(DIALOG_YES_NO_MESSAGE);
					}
				}
			}
			break;

		}
		return true;
	}

	/**
	 * Called again on every configuration change. The first call adds this activity to the static
	 * listener lists, which onDestroy leaves, and each call binds new views and click handlers. The
	 * header view is kept and attached to the new list.
	 */
	private void init()
	{
		// init runs again on each configuration change; the contains checks keep this activity
		// from being registered twice.
		if (Util.PHONE_STATE_LISTENERS != null && !Util.PHONE_STATE_LISTENERS.contains(this))
		{
			Util.PHONE_STATE_LISTENERS.add(this);
		}

		if (Util.DOWNLOAD_LISTENERS != null && !Util.DOWNLOAD_LISTENERS.contains(this))
		{
			Util.DOWNLOAD_LISTENERS.add(this);
		}

		// Selections are reloaded from preferences, so refresh and the adapter use the saved
		// reciter and translations.
		Util.SELECTED_RECITER = PreferenceUtil.getSelectedReciter(getApplicationContext());
		Util.SELECTED_TRANSLATION = PreferenceUtil.getSelectedTranslation(getApplicationContext());
		Util.SELECTED_TRANSLATION2 = PreferenceUtil.getSelectedTranslation2(getApplicationContext());

		listView = (ListView) findViewById(R.id.list);
		registerForContextMenu(listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// Example: taps at 10000 and 10500 ms differ by 500, which is below 700, so the
				// second tap starts playback at that row.
				long currTap = System.currentTimeMillis();

				// A second tap within 700 ms counts as a double tap and starts playback at that verse
				if ((currTap - tapTime) < 700)
				{

					selectedVerse = position;
					Log.i("Detail", "verse no = " + selectedVerse);
					if (selectedVerse != 0)
					{
						downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());

						if (files != null && files.length > 0)
						{
							if (downloadTask.isDownloadedFully())
							{
								stop();
								Util.isPlayBack = true;
								switchPlaybackAndUI(selectedVerse);
							}
							else
							{
								showDialog(DIALOG_YES_NO_MESSAGE);
							}
						}
						else
						{
							showDialog(DIALOG_YES_NO_MESSAGE);
						}
					}
				}

				// Updated on every tap, so each further quick tap also counts as a double tap.
				tapTime = currTap;

				// A tap toggles the row's selection. List position p is adapter row p - 1 because
				// of the header, and tapping the selected row again clears the selection with -1.
				int pos = adapter.getSelected();

				if (pos == (position - 1))
				{
					adapter.setSelected(-1);
				}
				else
				{
					adapter.setSelected(position - 1);
				}
				adapter.notifyDataSetChanged();
			}
		});

		topPanel = findViewById(R.id.topPanel);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnPause = (ImageButton) findViewById(R.id.btnStop);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		txtReciters = (TextView) findViewById(R.id.selectReciter);
		txtTranslation = (TextView) findViewById(R.id.selectTranslation);
		txtRepeat = (TextView) findViewById(R.id.txtRepeat);
		txtRepeatCount = (TextView) findViewById(R.id.txtRepeatCount);

		txtSurahName = (TextView) findViewById(R.id.txtSurahName);
		imgLeft = (ImageView) findViewById(R.id.imgLeft);
		imgRight = (ImageView) findViewById(R.id.imgRight);
		imgPlaybackSwitch = (ImageView) findViewById(R.id.imgPlaybackSwitch);

		// This task has no listener and is used only to check whether the chapter's audio is
		// complete, which picks the sound or download icon.
		downloadTask = new DownloadTask(null, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());
		if (downloadTask.isDownloadedFully())
		{
			imgPlaybackSwitch.setImageDrawable(getResources().getDrawable(R.drawable.sound));
		}
		else
		{
			imgPlaybackSwitch.setImageDrawable(getResources().getDrawable(R.drawable.download));
		}

		mediaPanel = (RelativeLayout) findViewById(R.id.mediaPanel);
		topPanel = findViewById(R.id.topPanel);

		if (header == null)
		{
			header = LayoutInflater.from(this).inflate(R.layout.item2, null);
		}

		header.setClickable(true);

		header.setEnabled(false);
		txtBismillah = (TextView) header.findViewById(R.id.txtBismillah);

		txtBismillah.setTypeface(ArabicUtilities.getFace(this));

		txtBismillah.setGravity(Gravity.RIGHT);

		if (listView != null)
		{
			listView.addHeaderView(header);
		}

		// Chapters 1 and 9 hide the opening line; play also skips the opening recitation for them.
		if ((Constants.SELECTED_SURAH == 1) || (Constants.SELECTED_SURAH == 9))
		{
			txtBismillah.setVisibility(View.GONE);
		}
		else
		{
			txtBismillah.setVisibility(View.VISIBLE);
		}

		// Play shows only when a player exists and is not playing. In every other case Pause
		// shows, including when no player exists.
		if (Util.isPlayBack)
		{
			if (mediaPlayer != null)
			{
				if (!mediaPlayer.isPlaying())
				{
					btnPlay.setVisibility(View.VISIBLE);
					btnPause.setVisibility(View.GONE);
				}
				else
				{
					btnPlay.setVisibility(View.GONE);
					btnPause.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				btnPlay.setVisibility(View.GONE);
				btnPause.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			btnPlay.setVisibility(View.GONE);
			btnPause.setVisibility(View.VISIBLE);
		}

		setRepeatBy();
		setRepeatCounter();

		togglePanels();

		// The header is added before setAdapter, which older platform versions require.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new AayaAdapter(getApplicationContext(), Constants.SELECTED_SURAH - 1);

		listView.setAdapter(adapter);

		if (Util.SCRIPT == Util.SCRIPT_WITHOUT_TASHKEEL)
		{
			txtBismillah.setText(Html.fromHtml(ArabicUtilities.reshapeSentence(" \u0628\u0633\u0645 \u0627\u0644\u0644\u0647 \u0627\u0644\u0631\u062d\u0645\u0646 \u0627\u0644\u0631\u062d\u064a\u0645 ")));
		}
		else if (Util.SCRIPT == Util.SCRIPT_USMANI)
		{
			txtBismillah.setText(" \u0628\u0650\u0633\u06e1\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u06e1\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650 ");
		}
		else
		{
			txtBismillah.setText(Html.fromHtml(ArabicUtilities.reshapeSentence(" \u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645 ")));
		}

		// Files must be loaded before getIntentData, which checks them before starting playback.
		reloadAudioFiles();
		getIntentData(getIntent());

		btnPlay.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
				{
					Log.e("Holy Quran Chanper", "Media player already playing");
				}
				else
				{

					btnPlay.setVisibility(View.GONE);
					btnPause.setVisibility(View.VISIBLE);

					// Clearing isPaused is required because play does nothing while it is set.
					Util.isPaused = false;

					play();
				}
			}
		});

		btnPause.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				pause();
			}
		});

		btnForward.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// stop leaves mediaPlayer null, so playBackCompleted releases nothing and only
				// advances by the repeat rules. In Repeat Aaya mode a skip counts as one play of
				// the verse, so the verse may replay instead of moving on.
				if (index < adapter.getCount())
				{
					Util.isPaused = false;

					btnPlay.setVisibility(View.GONE);
					btnPause.setVisibility(View.VISIBLE);

					stop();
					playBackCompleted(mediaPlayer);
				}
				else
				{
					Log.e("Holy Quran Chapter", "Cannot move forward");
				}
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (index > 0)
				{
					Util.isPaused = false;

					btnPlay.setVisibility(View.GONE);
					btnPause.setVisibility(View.VISIBLE);

					stop();
					if (Util.REPEAT_BY == Util.REPEAT_BY_SURAH)
					{
						// playBackCompleted adds one to index, so subtracting two steps back one
						// verse: at index 5 this sets 3, and playback resumes at 4.
						index = index - 2;
						playBackCompleted(mediaPlayer);
					}
					else
					{
						// In Repeat Aaya mode the completion path may replay the verse instead,
						// so the step back is made here and the verse starts its count anew.
						index--;
						Util.REPEATED = 0;
						play();
					}
				}
				else
				{
					Log.e("Holy Quran Chapter", "Cannot move back");
				}
			}
		});

		txtReciters.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(SurahYaseen.this, Reciters.class);
				SurahYaseen.this.startActivityForResult(i, 1);
			}
		});

		txtTranslation.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(SurahYaseen.this, Translations.class);
				SurahYaseen.this.startActivityForResult(i, 2);
			}
		});

		description = Util.loadDescription(getApplicationContext());

		txtSurahName.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (description != null && description.length > 0)
				{
					// The old value is compared before the increment. With three entries the shown
					// entry goes 0, 1, 2, and then the check 2 >= 2 resets it to 0.
					if (indexDesc++ >= (description.length - 1))
					{
						indexDesc = 0;
					}

					txtSurahName.setText(ArabicUtilities.reshapeSentenceNoSpace(description[indexDesc]));
				}
			}
		});

		imgLeft.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				stop();
				// Left moves to the next chapter and wraps from 114 to 1; right moves back and
				// wraps from 1 to 114. Audio stops first because the loaded files belong to the
				// old chapter.
				if (Constants.SELECTED_SURAH < 114)
				{
					Constants.SELECTED_SURAH++;
				}
				else
				{
					Constants.SELECTED_SURAH = 1;
				}

				changeSurah();
			}
		});

		imgRight.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				stop();
				if (Constants.SELECTED_SURAH > 1)
				{
					Constants.SELECTED_SURAH--;
				}
				else
				{
					Constants.SELECTED_SURAH = 114;
				}

				changeSurah();
			}
		});


		imgPlaybackSwitch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());

				if (files != null && files.length > 0)
				{
					if (downloadTask.isDownloadedFully())
					{
						// Toggling is allowed only once the chapter's audio is fully downloaded;
						// switchPlaybackAndUI(0) then starts from the beginning or stops.
						Util.isPlayBack = !Util.isPlayBack;

						if (Util.isPlayBack)
						{
							btnPlay.setVisibility(View.GONE);
							btnPause.setVisibility(View.VISIBLE);
							Util.isPaused = false;
						}

						switchPlaybackAndUI(0);
					}
					else
					{

						showDialog(DIALOG_YES_NO_MESSAGE);
					}
				}
				else
				{
					showDialog(DIALOG_YES_NO_MESSAGE);
				}
			}
		});

		txtRepeat.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (Util.REPEAT_BY == Util.REPEAT_BY_AYA)
				{
					Util.REPEAT_BY = Util.REPEAT_BY_SURAH;
				}
				else
				{
					Util.REPEAT_BY = Util.REPEAT_BY_AYA;
				}
				// Changing the mode restarts the repeat count.
				Util.REPEATED = 0;

				setRepeatBy();

			}
		});

		txtRepeatCount.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The count cycles 1, 2, 3, 4, 5, then 0, which setRepeatCounter shows as
				// infinite.
				if (Util.REPEAT_COUNT < 5)
				{
					Util.REPEAT_COUNT++;
				}
				else
				{
					Util.REPEAT_COUNT = 0;
				}

				setRepeatCounter();
			}
		});
	}

	private void switchPlaybackAndUI(int selected)
	{
		// Starting resets the repeat count; stopping goes through stop, which releases the player.
		index = selected;
		if (Util.isPlayBack)
		{
			Util.REPEATED = 0;
			play();
		}
		else
		{
			stop();
		}

		togglePanels();
	}

	private void setRepeatCounter()
	{
		// 0 means repeat without limit
		if (Util.REPEAT_COUNT > 1)
		{
			txtRepeatCount.setText("Repeat " + Util.REPEAT_COUNT + " times");
		}
		else if (Util.REPEAT_COUNT == 0)
		{
			txtRepeatCount.setText("Repeat infinite times");
		}
		else if (Util.REPEAT_COUNT == 1)
		{
			txtRepeatCount.setText("Repeat 1 time");
		}

	}

	private void setRepeatBy()
	{
		if (Util.REPEAT_BY == Util.REPEAT_BY_AYA)
		{
			txtRepeat.setText("Repeat Aaya");
		}
		else
		{
			txtRepeat.setText("Repeat Surah");
		}

	}

	private void togglePanels()
	{
		// During playback the reciter and translation selectors are hidden and the repeat controls
		// and media panel are shown; otherwise the reverse. INVISIBLE keeps the selectors' space,
		// while GONE collapses the media panel.
		if (Util.isPlayBack)
		{
			txtReciters.setVisibility(View.INVISIBLE);
			txtTranslation.setVisibility(View.INVISIBLE);
			txtRepeat.setVisibility(View.VISIBLE);
			txtRepeatCount.setVisibility(View.VISIBLE);
			mediaPanel.setVisibility(View.VISIBLE);
		}
		else
		{
			txtReciters.setVisibility(View.VISIBLE);
			txtTranslation.setVisibility(View.VISIBLE);
			txtRepeat.setVisibility(View.INVISIBLE);
			txtRepeatCount.setVisibility(View.INVISIBLE);
			mediaPanel.setVisibility(View.GONE);
		}
	}

	private void play()
	{
		// While paused nothing starts. The Play, Forward, Back and playback-switch handlers clear
		// this flag before they start audio.
		if (!Util.isPaused)
		{
			// files[index - 1] is read below, so index may go up to files.length.
			if (files != null && files.length > 0 && index <= files.length)
			{
				// Highlights and scrolls to the verse before its audio starts.
				refresh();

				// For chapters 1 and 9, index 0 becomes 1 and the first file plays. Otherwise the
				// bundled asset plays when no player exists, and the block below leaves it in
				// place because mediaPlayer is then set.
				if (index == 0)
				{
					if ((Constants.SELECTED_SURAH == 1) || (Constants.SELECTED_SURAH == 9))
					{
						index = 1;
					}
					else
					{
						if (mediaPlayer == null)
						{
							try
							{
								// Bismillah recitation bundled in the assets
								AssetFileDescriptor afd = getResources().getAssets().openFd("001001.mp3");

								mediaPlayer = new MediaPlayer();

								mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
								afd.close();
								mediaPlayer.prepare();

								mediaPlayer.start();

								if (mediaPlayer != null)
								{
									mediaPlayer.setOnCompletionListener(this);
									mediaPlayer.setOnErrorListener(this);
								}
								else
								{
									Log.e("Detail", "Unable to create media player for file = " + files[index - 1]);
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				}

				if (mediaPlayer == null)
				{
					// MediaPlayer.create returns null when it cannot prepare the file; that case
					// turns playback off and offers a redownload.
					mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(files[index - 1]));
					if (mediaPlayer != null)
					{
						mediaPlayer.setOnCompletionListener(this);
						mediaPlayer.setOnErrorListener(this);
					}
					else
					{
						Log.e("Detail", "Unable to create media player for file = " + files[index - 1]);
					}
				}

				if (mediaPlayer != null)
				{
					mediaPlayer.start();

					Util.isPlayBack = true;
					togglePanels();
				}
				else
				{
					Util.isPlayBack = false;
					togglePanels();

					showDialog(DIALOG_REDOWNLOAD);
				}
			}
			else
			{
				Log.e("Detail", "Not audio files found");
			}
		}
		else
		{
			Log.e("Detail", "Its paused");
		}
	}

	private void changeSurah()
	{
		// Rebuilds everything that depends on Constants.SELECTED_SURAH: the playback icon,
		// descriptions, adapter, audio file list and opening line.
		downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());

		if (downloadTask.isDownloadedFully())
		{
			imgPlaybackSwitch.setImageDrawable(getResources().getDrawable(R.drawable.sound));
		}
		else
		{
			imgPlaybackSwitch.setImageDrawable(getResources().getDrawable(R.drawable.download));
		}

		description = Util.loadDescription(getApplicationContext());
		adapter = new AayaAdapter(getApplicationContext(), Constants.SELECTED_SURAH - 1);
		listView.setAdapter(adapter);
		txtSurahName.setText(ArabicUtilities.reshapeSentenceNoSpace(description[indexDesc]));
		reloadAudioFiles();

		if ((Constants.SELECTED_SURAH == 1) || (Constants.SELECTED_SURAH == 9))
		{
			txtBismillah.setVisibility(View.GONE);
		}
		else
		{
			txtBismillah.setVisibility(View.VISIBLE);
		}

	}

	private void getIntentData(Intent intent)
	{
		if (intent != null)
		{
			// An index extra only sets where playback will start. Otherwise a playback extra
			// starts audio at the current index, provided files exist, shouldPlaybackOnRotate is
			// set and playback is not paused.
			if (intent.hasExtra("index"))
			{
				index = intent.getIntExtra("index", 0);
			}
			else
				if (intent.hasExtra("playback"))
				{
					if (files != null && files.length > 0 && Util.shouldPlaybackOnRotate && !Util.isPaused)
					{
						Util.isPlayBack = true;
						switchPlaybackAndUI(index);
					}
				}
		}
	}

	private void refresh()
	{
		// Starting at 1 because index 0 is bismillah
		if (index == 0)
		{
			// At index 0, chapters 1 and 9 highlight row 0 and other chapters pass -1 while the
			// opening recitation plays. Example: index 3 highlights row 2.
			if ((Constants.SELECTED_SURAH == 1) || (Constants.SELECTED_SURAH == 9))
				adapter.setHighlighted(index);
			else
				adapter.setHighlighted(index - 1);
		}
		else
		{
			adapter.setHighlighted(index - 1);
		}

		adapter.notifyDataSetChanged();

		runOnUiThread(new Runnable()
		{
			public void run()
			{

				// A saved scroll position wins once; otherwise the list scrolls to position index,
				// which with the header row is the highlighted verse.
				if (first != 0)
				{
					listView.setSelection(first);
					first = 0;
				}
				else
					if (Util.isPlayBack)
					{
						listView.setSelection(index);
					}
					else
					{
						listView.setSelection(index);
					}
			}
		});

		if (txtTranslation != null)
		{
			String selectTranslationString = getResources().getString(R.string.select_translation);
			String name = Util.getShortString(Util.getTranslationName(Util.SELECTED_TRANSLATION, getApplicationContext()));

			// The label shows the first translation, or the second alone when the first is unset,
			// or both joined: names A and B give "A, B".
			if (name == null || (name.equals(selectTranslationString)))
			{
				name = Util.getShortString(Util.getTranslationName(Util.SELECTED_TRANSLATION2, getApplicationContext()));
			}
			else
			{
				String name2 = Util.getShortString(Util.getTranslationName(Util.SELECTED_TRANSLATION2, getApplicationContext()));
				if (!name2.equals(selectTranslationString))
				{
					name = name + ", " + name2;
				}
			}

			txtTranslation.setText(name);
		}

		if (txtReciters != null)
		{
			txtReciters.setText(Util.getShortString(Util.getReciterName(Util.SELECTED_RECITER, getApplicationContext())));
		}

		if (txtSurahName != null)
		{
			if (description != null)
			{
				txtSurahName.setText(ArabicUtilities.reshapeSentenceNoSpace(description[indexDesc]));
			}
		}
	}

	private void reloadAudioFiles()
	{
		String path = Util.getAudioPath(getApplicationContext());
		// When the path is null, files keeps its previous value.
		if (path != null)
		{
			File file = new File(path);
			if (file.exists())
			{
				files = file.listFiles(new FilenameFilter()
				{
					public boolean accept(File dir, String name)
					{
						// Names with an underscore are excluded; the rest must end in .mp3, in any
						// letter case.
						if (name.contains("_"))
						{
							return false;
						}
						return (name.toLowerCase().endsWith(".mp3"));
					}
				});

				if (files != null && files.length > 0)
				{
					// Sorted by file name, so files[n - 1] is the n-th name in that order.
					Arrays.sort(files);
				}
			}
			else
			{
				files = null;
			}
		}
	}

	private void stop()
	{
		if (mediaPlayer != null)
		{
			try
			{
				// The player is released and nulled so that the next play creates a new one.
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			mediaPlayer = null;
		}

		Util.isPlayBack = false;
		// Clearing this keeps getIntentData from restarting audio on a rebuild after a stop.
		Util.shouldPlaybackOnRotate = false;
		togglePanels();
	}

	private void pause()
	{
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.pause();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Stays set until one of the button handlers clears it, so play refuses to start audio in
		// the meantime.
		Util.isPaused = true;
		btnPlay.setVisibility(View.VISIBLE);
		btnPause.setVisibility(View.GONE);
	}

	public void onCompletion(MediaPlayer mp)
	{
		playBackCompleted(mp);
	}

	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		Log.e("Holy Quran", " Chapter - onError()What = " + what + " Extra = " + extra);

		// Returning false makes MediaPlayer call onCompletion, so an error moves on as if the file
		// had ended.
		return false;
	}

	private void playBackCompleted(MediaPlayer mp)
	{
		// mp is the finished player, or null when called from the Forward button; the field is
		// cleared so play builds a player for the new index.
		if (mp != null)
		{
			mp.release();
		}

		mediaPlayer = null;

		// Example with REPEAT_COUNT 3: after each end REPEATED becomes 1, then 2, and the verse
		// replays; at 3 the count resets and index moves on, and past the last file playback
		// stops. With REPEAT_COUNT 0 the same verse replays without end.
		if (Util.REPEAT_BY == Util.REPEAT_BY_AYA)
		{
			Util.REPEATED++;
			if (Util.REPEAT_COUNT > 0)
			{
				if (Util.REPEAT_COUNT > Util.REPEATED)
				{
					play();
				}
				else
				{
					Util.REPEATED = 0;
					index++;

					if (index > files.length)
					{
						// Stop playing
						Util.isPlayBack = false;
						switchPlaybackAndUI(0);
					}
					else
					{
						play();
					}
				}
			}
			else
			{
				Util.REPEATED = 0;
				play();
			}
		}
		else
			if (Util.REPEAT_BY == Util.REPEAT_BY_SURAH)
			{
				// Passing the last file wraps index to 0 and counts one pass. With REPEAT_COUNT 2
				// the chapter plays again from 0 after the first pass and stops after the second;
				// with 0 it loops without end.
				index++;

				if (index > files.length)
				{
					Util.REPEATED++;
					index = 0;
				}

				if (Util.REPEAT_COUNT > 0)
				{
					if (Util.REPEAT_COUNT > Util.REPEATED)
					{
						play();
					}
					else
					{
						// Stop playing
						Util.isPlayBack = false;
						switchPlaybackAndUI(0);
					}
				}
				else
				{
					Util.REPEATED = 0;
					play();
				}
			}
	}

	private void applyTheme()
	{
		// The green values are the defaults. Theme.GREEN and the default case keep the green text
		// and list colours and change only the drawables.
		int buttonDrawable = R.drawable.buttons_green_nolayer;
		int topPanelDrawable = R.drawable.top_panel_green_nolayer;
		int listDrawable = R.color.green_light_1;
		int textColorDrawable = R.color.green_font_color;
		switch (PreferenceUtil.getSelectedTheme(getApplicationContext()))
		{

			case Theme.BLUE:
				{
					topPanelDrawable = R.drawable.top_panel_blue_nolayer;
					buttonDrawable = R.drawable.buttons_blue_nolayer;
					// SDK 17 and later use the layered drawables; older versions use the nolayer
					// variants.
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_blue;
						buttonDrawable = R.drawable.buttons_blue;
					}
					textColorDrawable = R.color.blue_font_color;
					listDrawable = R.color.blue_light_1;
				}
				break;
			case Theme.GREEN:
				{
					topPanelDrawable = R.drawable.top_panel_green_nolayer;
					buttonDrawable = R.drawable.buttons_green_nolayer;
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_green;
						buttonDrawable = R.drawable.buttons_green;
					}
				}
				break;

			case Theme.BLACK_AND_WHITE:
				{
					topPanelDrawable = R.drawable.top_panel_black_and_white_nolayer;
					buttonDrawable = R.drawable.buttons_black_and_white_nolayer;
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_black_and_white;
						buttonDrawable = R.drawable.buttons_black_and_white;
					}
					textColorDrawable = R.color.black_and_white_font_color;
					listDrawable = R.color.black_1;
				}
				break;

			case Theme.CHOCOLATE:
				{
					topPanelDrawable = R.drawable.top_panel_chocolate_nolayer;
					buttonDrawable = R.drawable.buttons_chocolate_nolayer;
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_chocolate;
						buttonDrawable = R.drawable.buttons_chocolate;
					}
					textColorDrawable = R.color.chocolate_font_color;
					listDrawable = R.color.chocolate_1;
				}
				break;

			case Theme.GOLDEN:
				{
					topPanelDrawable = R.drawable.top_panel_golden_nolayer;
					buttonDrawable = R.drawable.buttons_golden_nolayer;
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_golden;
						buttonDrawable = R.drawable.buttons_golden;
					}
					textColorDrawable = R.color.golden_font_color;
					listDrawable = R.color.golden_chapters_list_background;
				}
				break;

			case Theme.PINK:
				{
					topPanelDrawable = R.drawable.top_panel_pink_nolayer;
					buttonDrawable = R.drawable.buttons_pink_nolayer;
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_pink;
						buttonDrawable = R.drawable.buttons_pink;
					}
					textColorDrawable = R.color.pink_font_color;
					listDrawable = R.color.pink_1;
				}
				break;

			case Theme.WHITE:
				{
					topPanelDrawable = R.drawable.top_panel_white_nolayer;
					buttonDrawable = R.drawable.buttons_white_nolayer;
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_white;
						buttonDrawable = R.drawable.buttons_white;
					}
					textColorDrawable = R.color.white_font_color;
					listDrawable = R.color.white_1;
				}
				break;
			default:
				{
					topPanelDrawable = R.drawable.top_panel_green_nolayer;
					buttonDrawable = R.drawable.buttons_green_nolayer;
					if (android.os.Build.VERSION.SDK_INT >= 17)
					{
						topPanelDrawable = R.drawable.top_panel_green;
						buttonDrawable = R.drawable.buttons_green;
					}
				}
				break;
		}

		listView.setBackgroundColor(getResources().getColor(listDrawable));
		if (adView != null)
		{
			adView.setBackgroundColor(getResources().getColor(listDrawable));
		}

		// Padding is set after each background because setting a background resource can replace
		// the view's padding with the drawable's.
		topPanel.setBackgroundResource(topPanelDrawable);
		topPanel.setPadding(8, 8, 8, 8);

		mediaPanel.setBackgroundResource(topPanelDrawable);
		mediaPanel.setPadding(8, 8, 8, 8);

		txtBismillah.setTextColor(getResources().getColor(textColorDrawable));

		txtReciters.setTextColor(getResources().getColor(textColorDrawable));
		txtReciters.setBackgroundResource(buttonDrawable);
		txtReciters.setPadding(16, 16, 16, 16);
		txtTranslation.setTextColor(getResources().getColor(textColorDrawable));
		txtTranslation.setBackgroundResource(buttonDrawable);
		txtTranslation.setPadding(16, 16, 16, 16);

		txtRepeat.setTextColor(getResources().getColor(textColorDrawable));
		txtRepeat.setBackgroundResource(buttonDrawable);
		txtRepeat.setPadding(16, 16, 16, 16);

		txtRepeatCount.setTextColor(getResources().getColor(textColorDrawable));
		txtRepeatCount.setBackgroundResource(buttonDrawable);
		txtRepeatCount.setPadding(16, 16, 16, 16);

		imgPlaybackSwitch.setBackgroundResource(buttonDrawable);
		imgPlaybackSwitch.setPadding(8, 8, 8, 8);

		txtSurahName.setTextColor(getResources().getColor(textColorDrawable));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Reciter picker: audio stops because the loaded files belong to the old reciter.
				// Then the files, label and icon are refreshed and the choice is saved.
				case 1:
					{
						stop();
						reloadAudioFiles();

						if (txtReciters != null)
						{
							txtReciters.setText(Util.getShortString(Util.getReciterName(Util.SELECTED_RECITER, getApplicationContext())));
						}

						downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());
						if (downloadTask.isDownloadedFully())
						{
							imgPlaybackSwitch.setImageDrawable(getResources().getDrawable(R.drawable.sound));
						}
						else
						{
							imgPlaybackSwitch.setImageDrawable(getResources().getDrawable(R.drawable.download));
						}
						PreferenceUtil.saveSelectedReciter(Util.SELECTED_RECITER, getApplicationContext());
					}
					break;

				// Translation picker: the adapter reloads its text, the label is rebuilt as in
				// refresh, and both choices are saved.
				case 2:
					{
						if (adapter != null)
						{
							adapter.reload();
							adapter.notifyDataSetChanged();
						}

						if (txtTranslation != null)
						{
							String selectTranslationString = getResources().getString(R.string.select_translation);
							String name = Util.getShortString(Util.getTranslationName(Util.SELECTED_TRANSLATION, getApplicationContext()));
							if (name == null || (name.equals(selectTranslationString)))
							{
								name = Util.getShortString(Util.getTranslationName(Util.SELECTED_TRANSLATION2, getApplicationContext()));
							}
							else
							{
								String name2 = Util.getShortString(Util.getTranslationName(Util.SELECTED_TRANSLATION2, getApplicationContext()));
								if (!name2.equals(selectTranslationString))
								{
									name = name + ", " + name2;
								}
							}
							txtTranslation.setText(name);
						}

						PreferenceUtil.saveSelectedTranslation(Util.SELECTED_TRANSLATION, getApplicationContext());
						PreferenceUtil.saveSelectedTranslation2(Util.SELECTED_TRANSLATION2, getApplicationContext());
					}
					break;

				// Only RESULT_OK results reach this switch; request codes other than 1 and 2 go to
				// mHelper, and to the superclass when mHelper does not handle them.
				default:
					Log.d("SurahYaseen", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
					if (mHelper == null)
					{
						return;
					}

					// Pass on the activity result to the helper for handling
					if (!mHelper.handleActivityResult(requestCode, resultCode, data))
					{
						// not handled, so handle it ourselves
						super.onActivityResult(requestCode, resultCode, data);
					}
					else
					{
						Log.d("SurahYaseen", "onActivityResult handled by IABUtil.");
					}
					break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{

		// Stops and releases the player before the activity goes away.
		if (Util.isPlayBack)
		{
			stop();
		}
		super.onBackPressed();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;

		switch (id)
		{
			// Every button closes the activity; Rate and Never Ask Again also turn off the rate
			// prompt through setShowRate(false).
			case DIALOG_RATE_APP: // Ask to rate app (APP Rater)

				{

					dialog = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
							.setMessage("We hope you like this application. Please spare a minute to rate us.")
							.setPositiveButton("Rate", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RATE_APP);
							Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.quranapp"));

							PreferenceUtil.setShowRate(false, getApplicationContext());

							startActivity(marketLaunch);
							finish();
						}
					}).setNegativeButton("Never Ask Again", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RATE_APP);
							PreferenceUtil.setShowRate(false, getApplicationContext());
							finish();
						}
					}).setNeutralButton("Later", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RATE_APP);
							finish();
						}
					}).create();

					return dialog;

				}

			// Retry checks the network again. With a connection it starts a download if the
			// chapter is incomplete; otherwise it shows this dialog again.
			case DIALOG_RETRY_MESSAGE:
				{

					dialog = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
							.setMessage(R.string.error_not_connected_to_internet).setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RETRY_MESSAGE);

							if (Util.isNetworkAvailable(getApplicationContext()))
							{
								downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());
								if (!downloadTask.isDownloadedFully())
								{
									downloadTask.execute();
								}
							}
							else
							{
								showDialog(DIALOG_RETRY_MESSAGE);
							}
						}
					}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RETRY_MESSAGE);
						}
					}).create();

					return dialog;

				}

			// Download prompt, shown when audio is missing or incomplete. The download starts only
			// with a network connection; otherwise the retry dialog appears.
			case DIALOG_YES_NO_MESSAGE:
				{

					dialog = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
							.setMessage(R.string.message_download_recitation).setPositiveButton(R.string.btn_download, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							if (Util.isNetworkAvailable(getApplicationContext()))
							{
								downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());

								if (!downloadTask.isDownloadedFully())
								{
									downloadTask.execute((Void) null);
								}
							}
							else
							{
								showDialog(DIALOG_RETRY_MESSAGE);
							}
						}
					}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_YES_NO_MESSAGE);
						}
					}).create();

					return dialog;

				}

			case DIALOG_STORAGE_MESSAGE:
				{
					dialog = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
							.setMessage(R.string.not_enough_space)
							.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RETRY_MESSAGE);
						}
					}).setNegativeButton(R.string.btn_settings, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RETRY_MESSAGE);
						}
					}).create();

					return dialog;
				}

			// Built with the current message field; its retry button works like the retry
			// dialog's.
			case DIALOG_ERROR_MESSAGE:
				{
					dialog = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
							.setMessage(message).setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RETRY_MESSAGE);

							if (Util.isNetworkAvailable(getApplicationContext()))
							{
								downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());
								if (!downloadTask.isDownloadedFully())
								{
									downloadTask.execute();
								}
							}
							else
							{
								showDialog(DIALOG_RETRY_MESSAGE);
							}
						}
					}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_RETRY_MESSAGE);
						}
					}).create();

					return dialog;

				}

			// Shown when a file cannot be opened. Yes calls Util.deleteDownloadFile for the
			// chapter and reciter before downloading again, and without a network it shows this
			// dialog again.
			case DIALOG_REDOWNLOAD:
				{
					dialog = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
							.setMessage("Some recitation files seems missing, would you like to download them now?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							if (Util.isNetworkAvailable(getApplicationContext()))
							{
								Util.deleteDownloadFile(Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());
								downloadTask = new DownloadTask(SurahYaseen.this, Constants.SELECTED_SURAH, Util.SELECTED_RECITER, getApplicationContext());

								if (!downloadTask.isDownloadedFully())
								{
									downloadTask.execute((Void) null);
								}
							}
							else
							{
								showDialog(DIALOG_REDOWNLOAD);
							}
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							removeDialog(DIALOG_REDOWNLOAD);
						}
					}).create();

					return dialog;
				}

			default:
				return null;
		}

	}

	/**
	 * DownloadListner callback for full storage.
	 */
	public void storageFull()
	{
		showDialog(DIALOG_STORAGE_MESSAGE);
	}

	/**
	 * Download result callback. On success the icon switches to sound and the file list is
	 * reloaded, so playback sees the new files; on failure an empty message is replaced by a
	 * default.
	 */
	public void showMessage(String message, boolean success)
	{
		this.message = message;
		if (success)
		{
			Toast.makeText(SurahYaseen.this, message, Toast.LENGTH_SHORT).show();

			if (imgPlaybackSwitch != null)
			{
				imgPlaybackSwitch.setImageDrawable(getResources().getDrawable(R.drawable.sound));
			}

			reloadAudioFiles();
		}
		else
		{
			if (this.message == null || this.message.length() == 0)
			{
				this.message = "Some of the requested files were not downloaded successfully, please try again.";
			}
			// The dialog built for an earlier failure holds that failure's message.
			removeDialog(DIALOG_ERROR_MESSAGE);
			showDialog(DIALOG_ERROR_MESSAGE);
		}
	}

	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		// Extras are read first so that an index extra is applied; then the views are rebuilt for
		// the chapter now in Constants.SELECTED_SURAH.
		getIntentData(intent);

		changeSurah();
		refresh();
	}

	private void share(final String text)
	{
		final Intent sendIntent = new Intent();

		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " by Example Studio");
		sendIntent.setType("text/plain");

		startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name) + " by Example Studio"));
	}

	@Override
	public boolean onSearchRequested()
	{
		showDialog(DIALOG_UPGRADE);

		// Returning true marks the search key as handled.
		return true;
	}

	public void callReceived()
	{
		// PhoneStateListener callback: an incoming call pauses audio, and the user resumes it with
		// Play.
		pause();
	}

	@Override
	protected void updateUi()
	{
		// Repeats the ad visibility chosen in onCreate after premium status changes.
		if (adView != null)
		{
			if (mIsPremium)
			{
				adView.setVisibility(View.GONE);
			}
			else
			{
				adView.setVisibility(View.VISIBLE);
			}
		}

		super.updateUi();
	}

	@Override
	public Context getContext() {
		// Listener callers receive the activity itself, not the application context.
		return SurahYaseen.this;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		wl.release();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Checked because onPause has normally released it already.
		if (wl != null && wl.isHeld())
		{
			wl.release();
		}

		// Leaves the static lists so this destroyed activity gets no more callbacks.
		Util.PHONE_STATE_LISTENERS.remove(this);
		Util.DOWNLOAD_LISTENERS.remove(this);
	}

}
