/*
 * Declares a single callback, callReceived, for implementers to react to an incoming call.
 */
package com.calridex.android.islamic.surahyaseen.listeners;

public interface PhoneStateListener {

	void callReceived();
}
