/*
 * Declares a broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.belrevex.talkingskeletondeluxe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallShortcutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
