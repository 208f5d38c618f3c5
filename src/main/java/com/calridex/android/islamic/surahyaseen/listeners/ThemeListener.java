/*
 * Declares a single callback, themeChanged, that implementers handle when the theme changes.
 */
package com.calridex.android.islamic.surahyaseen.listeners;

public interface ThemeListener {

	void themeChanged();

}
