package com.dravovel.xxyt.localhttpserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The local web service the main screen stops on exit; in this version it serves nothing.
 */
public class WebService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
