/*
 * Integer codes for the app's colour themes, numbered 1 to 7, each constant a distinct value.
 */
package com.calridex.android.islamic.surahyaseen.ds;

public class Theme {
	
	public static final int GREEN = 1;
	public static final int BLUE = 2;
	public static final int BLACK_AND_WHITE = 3;
	public static final int CHOCOLATE = 4;
	public static final int PINK = 5;
	public static final int GOLDEN = 6;
	public static final int WHITE = 7;

}
