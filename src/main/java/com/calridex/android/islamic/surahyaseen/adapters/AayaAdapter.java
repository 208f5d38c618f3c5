/*
 * Shows one surah's verses as list rows, each with the script text, up to two translations and
 * their names, themed by the saved theme preference. The constructor creates a TranslationUtil and
 * calls reload(), which fills the three parallel arrays; getView, getTranslation and the
 * BaseAdapter methods all read those arrays, indexed by position, which is the verse number minus
 * 1. The row being selected and the row being highlighted are held in two fields. getView uses
 * them through getColor, for an inline font colour, and through setBackground, for the row
 * drawable. Both methods choose by theme, then by even or odd position, and a selected row wins
 * over a highlighted one.
 */
package com.calridex.android.islamic.surahyaseen.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.android.islamic.surahyaseen.R;
import com.calridex.android.islamic.surahyaseen.ds.Theme;
import com.calridex.android.islamic.surahyaseen.util.ArabicUtilities;
import com.calridex.android.islamic.surahyaseen.util.Constants;
import com.calridex.android.islamic.surahyaseen.util.PreferenceUtil;
import com.calridex.android.islamic.surahyaseen.util.TranslationUtil;
import com.calridex.android.islamic.surahyaseen.util.Util;

public class AayaAdapter extends BaseAdapter {

    /**
     * Created once in the constructor from the same context; getView uses it to inflate rows when
     * the list has no recycled view to hand over.
     */
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * Script text with one entry per verse. Its length is the row count, so it must be non-null
     * once reload() has run.
     */
    private String[] data;
    /**
     * First and second translation arrays. Either may be null or shorter than data, so every
     * reader checks the length before indexing.
     */
    private String[] translation;
    private String[] translation2;

    private int surahIndex;

    /**
     * Must exist before reload() runs, since reload reads all three arrays from it.
     */
    private TranslationUtil translationUtil = null;

    /**
     * Row positions start at 0, so -1 means no row is selected or highlighted. The values are only
     * read while rows are bound, so a change shows once the list rebinds its views.
     */
    private int selected = -1;
    private int highlighted = -1;

    /**
     * The surah index is stored and passed to TranslationUtil.getData in reload(), so it picks
     * which data set this adapter shows.
     */
    public AayaAdapter(Context context, int surahIndex) {
        this.surahIndex = surahIndex;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        // Built before the reload() call below, because reload dereferences it.
        this.translationUtil = new TranslationUtil(context);

        reload();
    }

    /**
     * Replaces all three arrays with fresh ones from TranslationUtil for the stored surahIndex. It
     * does not notify the list, so a caller must refresh the views to show the new data.
     */
    public void reload() {
        translation = translationUtil.getTranslation();
        translation2 = translationUtil.getTranslation2();
        data = translationUtil.getData(surahIndex);

        // Clears the shared Util.RELOAD_DATA flag only after the new arrays are in place.
        Util.RELOAD_DATA = false;
    }

    /**
     * verseIndex is 1-based, so verse 1 reads data[0]. The first translation wins when it has
     * this verse, and the second is used only when the first is null or shorter. With neither, only
     * the script text is returned, without the surah reference or translation name.
     */
    public String getTranslation(int verseIndex) {
        // A verseIndex of 0 or below, or above data.length, throws ArrayIndexOutOfBoundsException
        // here. For example, verseIndex 3 reads data[2] and, when present, translation[2].
        String verse = data[verseIndex - 1];

        if (translation != null && translation.length >= verseIndex) {
            verse += "\n" + translation[verseIndex - 1];

            // The surah name in the reference label comes from the global
            // Constants.SELECTED_SURAH, converted to 0-based, and not from this adapter's
            // surahIndex. A result looks like the verse, then the translation on a new line, then
            // "[name:3]", then "[Translation - name]".
            verse += "\n[" + Util.getSurahName(Constants.SELECTED_SURAH - 1, context) + ":" + verseIndex + "]";
            verse += "\n[Translation - " + Util.getSelectedTranslationName(context) + "]";
        } else if (translation2 != null && translation2.length >= verseIndex) {
            verse += "\n" + translation2[verseIndex - 1];

            verse += "\n[" + Util.getSurahName(Constants.SELECTED_SURAH - 1, context) + ":" + verseIndex + "]";
            // This is the same layout as the first branch, but it is labelled with the second
            // translation's name.
            verse += "\n[Translation - " + Util.getSelectedTranslation2Name(context) + "]";
        }

        return verse;
    }

    @Override
    public int getCount() {
        // One row per script entry. Translations longer than data add no rows, and shorter ones
        // leave later rows without a translation.
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable, which matches BaseAdapter's
        // default of false for hasStableIds.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Holder pattern. Lookups, typeface, font sizes and theme colours are applied only when a
        // row is first inflated, so a recycled row keeps the styling it was created with until new
        // views are inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.aaya_list_item, null);

            holder = new ViewHolder();
            holder.txtVerse = (TextView) view.findViewById(R.id.txtArabic);
            holder.txtTranslation = (TextView) view.findViewById(R.id.txtTranslation);
            holder.txtTranslation2 = (TextView) view.findViewById(R.id.txtTranslation2);
            holder.txtName1 = (TextView) view.findViewById(R.id.txtTranslationName);
            holder.txtName2 = (TextView) view.findViewById(R.id.txtTranslation2Name);

            // Font sizes are read from preferences at inflation time, so a size change affects
            // only rows inflated after it.
            holder.txtVerse.setTypeface(ArabicUtilities.getFace(context));
            holder.txtVerse.setTextSize(PreferenceUtil.getScriptFontSize(context));
            holder.txtTranslation.setTextSize(PreferenceUtil.getTranslationFontSize(context));
            holder.txtTranslation2.setTextSize(PreferenceUtil.getTranslationFontSize(context));

            view.setTag(holder);

            // Colours every text view in the row with one theme colour. Any theme value not listed
            // falls back to the green colours.
            switch (PreferenceUtil.getSelectedTheme(context)) {
                case Theme.GREEN:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    break;
                case Theme.BLUE:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.blue_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.blue_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.blue_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.blue_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.blue_font_color));
                    break;
                case Theme.BLACK_AND_WHITE:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.black_and_white_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.black_and_white_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.black_and_white_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.black_and_white_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.black_and_white_font_color));
                    break;
                case Theme.CHOCOLATE:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.chocolate_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.chocolate_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.chocolate_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.chocolate_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.chocolate_font_color));
                    break;
                case Theme.PINK:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.pink_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.pink_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.pink_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.pink_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.pink_font_color));
                    break;
                case Theme.GOLDEN:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.golden_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.golden_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.golden_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.golden_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.golden_font_color));
                    break;
                case Theme.WHITE:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.white_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.white_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.white_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.white_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.white_font_color));
                    break;
                default:
                    holder.txtVerse.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtTranslation.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtTranslation2.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtName1.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    holder.txtName2.setTextColor(context.getResources().getColor(R.color.green_font_color));
                    break;
            }
        } else holder = (ViewHolder) view.getTag();

        // The Indo-Pak script wraps the verse in HTML: a leading non-breaking space, the verse,
        // then a fixed span coloured with getColor(position), and the whole is passed through
        // ArabicUtilities.reshapeSentence. Every other script uses the raw verse. In every case a
        // small 1-based verse number follows between two fixed characters, so position 0 shows 1.
        holder.txtVerse.setText(Html.fromHtml(((PreferenceUtil.getSelectedScript(context) == Util.SCRIPT_INDO_PAK) ? ArabicUtilities.reshapeSentence("&nbsp;" + data[position] + "<font color='" + getColor(position) + "'> \u0627\u0644\u0645 </font>") : data[position]) + "<small> \ufd3f" + (position + 1) + "\ufd3e</small>"));

        // Both visibility branches run on every bind because rows are recycled. A row that last
        // showed a translation must be hidden again when this position has none, whether the array
        // is too short or holds null.
        if (translation != null && translation.length > position) {
            if (translation[position] != null) {
                holder.txtName1.setVisibility(View.VISIBLE);
                holder.txtTranslation.setVisibility(View.VISIBLE);

                // Right alignment is used only for the Urdu, Farsi and Tafsir al-Jalain constants;
                // every other translation is left aligned.
                if (Util.SELECTED_TRANSLATION == Util.TRANS_URDU || Util.SELECTED_TRANSLATION == Util.TRANS_FARSI || Util.SELECTED_TRANSLATION == Util.TRANS_TAFSIR_ALJALAIN) {
                    holder.txtName1.setGravity(Gravity.RIGHT);
                    holder.txtTranslation.setGravity(Gravity.RIGHT);
                } else {
                    holder.txtName1.setGravity(Gravity.LEFT);
                    holder.txtTranslation.setGravity(Gravity.LEFT);
                }

                holder.txtName1.setText(Util.getTranslationName(Util.SELECTED_TRANSLATION, context));

                // Only the Tafsir al-Jalain translation is built as HTML, with the same prefix and
                // coloured span as the Indo-Pak script line. It is reshaped only below API 11,
                // while other translations are set as plain text.
                if (Util.SELECTED_TRANSLATION == Util.TRANS_TAFSIR_ALJALAIN) {
                    String thisTranslation = "&nbsp;" + translation[position] + "<font color='" + getColor(position) + "'> \u0627\u0644\u0645 </font>";

                    if (Build.VERSION.SDK_INT < 11)
                        thisTranslation = ArabicUtilities.reshapeSentence(thisTranslation);

                    holder.txtTranslation.setText(Html.fromHtml(thisTranslation));
                } else holder.txtTranslation.setText(translation[position]);
            } else {
                holder.txtName1.setVisibility(View.GONE);
                holder.txtTranslation.setVisibility(View.GONE);
            }
        } else {
            holder.txtName1.setVisibility(View.GONE);
            holder.txtTranslation.setVisibility(View.GONE);
        }

        // This mirrors the first translation's block, keyed on Util.SELECTED_TRANSLATION2 and the
        // second set of views.
        if (translation2 != null && translation2.length > position) {
            if (translation2[position] != null) {
                holder.txtName2.setVisibility(View.VISIBLE);
                holder.txtTranslation2.setVisibility(View.VISIBLE);

                if (Util.SELECTED_TRANSLATION2 == Util.TRANS_URDU || Util.SELECTED_TRANSLATION2 == Util.TRANS_FARSI || Util.SELECTED_TRANSLATION2 == Util.TRANS_TAFSIR_ALJALAIN) {
                    holder.txtName2.setGravity(Gravity.RIGHT);
                    holder.txtTranslation2.setGravity(Gravity.RIGHT);
                } else {
                    holder.txtName2.setGravity(Gravity.LEFT);
                    holder.txtTranslation2.setGravity(Gravity.LEFT);
                }

                holder.txtName2.setText(Util.getTranslationName(Util.SELECTED_TRANSLATION2, context));

                if (Util.SELECTED_TRANSLATION2 == Util.TRANS_TAFSIR_ALJALAIN) {
                    String thisTranslation = "&nbsp;" + translation2[position] + "<font color='" + getColor(position) + "'> \u0627\u0644\u0645 </font>";

                    if (Build.VERSION.SDK_INT < 11)
                        thisTranslation = ArabicUtilities.reshapeSentence(thisTranslation);

                    holder.txtTranslation2.setText(Html.fromHtml(thisTranslation));
                } else holder.txtTranslation2.setText(translation2[position]);
            } else {
                holder.txtName2.setVisibility(View.GONE);
                holder.txtTranslation2.setVisibility(View.GONE);
            }
        } else {
            holder.txtTranslation2.setVisibility(View.GONE);
            holder.txtName2.setVisibility(View.GONE);
        }

        // This must run after both blocks above, because it overrides any VISIBLE they set. The
        // two name labels show only when both translation arrays exist and are non-empty. For
        // example, if translation2 is null, a row shows the first translation text with no name
        // label.
        if (translation == null || translation2 == null ||
                translation.length == 0 || translation2.length == 0) {
            holder.txtName1.setVisibility(View.GONE);
            holder.txtName2.setVisibility(View.GONE);
        }

        // Set last, after the content, so the drawable reflects the current selected and
        // highlighted state for this position.
        setBackground(view, position);

        return view;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int select) {
        this.selected = select;
    }

    /**
     * Stores the position to mark as highlighted. setBackground and getColor compare it after the
     * selected check, so a row that is both selected and highlighted is drawn as selected.
     */
    public void setHighlighted(int playing) {
        this.highlighted = playing;
    }

    public int getHighlighted() {
        return this.highlighted;
    }

    /**
     * Returns an "#RRGGBB" string for an inline HTML font colour. The choice follows the same
     * order as setBackground. Selected gives shade 1, highlighted gives shade 2, and any other row
     * gives shade 3 when even and shade 4 when odd; golden uses its own named colours. For
     * example, theme BLUE at index 5 with neither state gives blue_light_4. An unknown theme
     * leaves color at 0, which yields "#000000".
     */
    public String getColor(int index) {
        int color = 0;

        // Row parity gives the alternating stripes. Selected and highlighted shades are the same
        // for even and odd rows, and only the plain shade differs.
        if (index % 2 == 0) {
            if (PreferenceUtil.getSelectedTheme(context) == Theme.GREEN) {
                if (index == selected) color = context.getResources().getColor(R.color.green_light_1);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.green_light_2);
                else color = context.getResources().getColor(R.color.green_light_3);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLUE) {
                if (index == selected) color = context.getResources().getColor(R.color.blue_light_1);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.blue_light_2);
                else color = context.getResources().getColor(R.color.blue_light_3);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLACK_AND_WHITE) {
                if (index == selected) color = context.getResources().getColor(R.color.black_1);
                else if (index == highlighted) color = context.getResources().getColor(R.color.black_2);
                else color = context.getResources().getColor(R.color.black_3);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.CHOCOLATE) {
                if (index == selected) color = context.getResources().getColor(R.color.chocolate_1);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.chocolate_2);
                else color = context.getResources().getColor(R.color.chocolate_3);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.PINK) {
                if (index == selected) color = context.getResources().getColor(R.color.pink_1);
                else if (index == highlighted) color = context.getResources().getColor(R.color.pink_2);
                else color = context.getResources().getColor(R.color.pink_3);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.GOLDEN) {
                if (index == selected)
                    color = context.getResources().getColor(R.color.golden_verse_selected);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.golden_verse_list_background);
                else color = context.getResources().getColor(R.color.golden_verse_background);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.WHITE) {
                if (index == selected) color = context.getResources().getColor(R.color.white_1);
                else if (index == highlighted) color = context.getResources().getColor(R.color.white_2);
                else color = context.getResources().getColor(R.color.white_3);
            }
        } else {
            if (PreferenceUtil.getSelectedTheme(context) == Theme.GREEN) {
                if (index == selected) color = context.getResources().getColor(R.color.green_light_1);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.green_light_2);
                else color = context.getResources().getColor(R.color.green_light_4);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLUE) {
                if (index == selected) color = context.getResources().getColor(R.color.blue_light_1);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.blue_light_2);
                else color = context.getResources().getColor(R.color.blue_light_4);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLACK_AND_WHITE) {
                if (index == selected) color = context.getResources().getColor(R.color.black_1);
                else if (index == highlighted) color = context.getResources().getColor(R.color.black_2);
                else color = context.getResources().getColor(R.color.black_4);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.CHOCOLATE) {
                if (index == selected) color = context.getResources().getColor(R.color.chocolate_1);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.chocolate_2);
                else color = context.getResources().getColor(R.color.chocolate_4);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.PINK) {
                if (index == selected) color = context.getResources().getColor(R.color.pink_1);
                else if (index == highlighted) color = context.getResources().getColor(R.color.pink_2);
                else color = context.getResources().getColor(R.color.pink_4);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.GOLDEN) {
                if (index == selected)
                    color = context.getResources().getColor(R.color.golden_verse_selected);
                else if (index == highlighted)
                    color = context.getResources().getColor(R.color.golden_verse_list_background);
                else color = context.getResources().getColor(R.color.golden_hizb_list_background);
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.WHITE) {
                if (index == selected) color = context.getResources().getColor(R.color.white_1);
                else if (index == highlighted) color = context.getResources().getColor(R.color.white_2);
                else color = context.getResources().getColor(R.color.white_4);
            }
        }

        // Set the alpha byte, so that every colour (0 for a theme outside 1 to 7 too) gives eight
        // digits, then drop it to get an #RRGGBB string
        String hexColor = Integer.toHexString(color | 0xFF000000).substring(2);

        // For example, a colour of 0x00112233 ORed with 0xFF000000 is "ff112233" in hex; dropping
        // 2 characters gives "112233", and this returns "#112233".
        return "#" + hexColor;
    }

    /**
     * Sets the row drawable by theme, then parity, then state, with selected checked before
     * highlighted. Even rows use the plain verse background and odd rows the "_alternative" one.
     * For a theme value not listed, no branch matches and a recycled row keeps whatever background
     * it had before.
     */
    private void setBackground(View view, int position) {
        if (position % 2 == 0) {
            if (PreferenceUtil.getSelectedTheme(context) == Theme.GREEN) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_green_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_green_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_green_verse_background);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLUE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_blue_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_blue_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_blue_verse_background);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLACK_AND_WHITE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_black_and_white_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_black_and_white_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_black_and_white_verse_background);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.CHOCOLATE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_chocolate_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_chocolate_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_chocolate_verse_background);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.PINK) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_pink_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_pink_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_pink_verse_background);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.GOLDEN) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_golden_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_golden_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_golden_verse_background);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.WHITE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_white_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_white_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_white_verse_background);
                }
            }
        } else {
            if (PreferenceUtil.getSelectedTheme(context) == Theme.GREEN) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_green_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_green_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_green_verse_background_alternative);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLUE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_blue_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_blue_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_blue_verse_background_alternative);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.BLACK_AND_WHITE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_black_and_white_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_black_and_white_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_black_and_white_verse_background_alternative);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.CHOCOLATE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_chocolate_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_chocolate_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_chocolate_verse_background_alternative);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.PINK) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_pink_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_pink_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_pink_verse_background_alternative);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.GOLDEN) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_golden_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_golden_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_golden_verse_background_alternative);
                }
            } else if (PreferenceUtil.getSelectedTheme(context) == Theme.WHITE) {
                if (position == selected) {
                    view.setBackgroundResource(R.drawable.selector_white_selected);
                } else if (position == highlighted) {
                    view.setBackgroundResource(R.drawable.selector_white_highlighted);
                } else {
                    view.setBackgroundResource(R.drawable.selector_white_verse_background_alternative);
                }
            }
        }
    }

    /**
     * Caches the five text views found once per inflated row. The holder is stored as the view's
     * tag so later binds skip findViewById.
     */
    private static class ViewHolder {
        private TextView txtVerse;
        private TextView txtTranslation;
        private TextView txtTranslation2;
        private TextView txtName1;
        private TextView txtName2;
    }
}
