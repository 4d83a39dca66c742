/*
 * Runs a Main view as the whole full-screen activity and keeps it in the static CVS field so other
 * code can reach it. Lifecycle and back-key events are passed on to Main through its static flags
 * and methods.
 */
package com.dorberix.usunoro.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class Arithmetic extends Activity {
	public static Main CVS = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CVS = new Main(this,this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
        			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
		// Window features are requested before this call because Android rejects
		// requestWindowFeature once content has been set.
		setContentView(CVS);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (CVS!=null) CVS.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Main.system_sleep = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears the holder and resets both static Main flags before CVS.destroy() and finish(). CVS
	 * must already have been created.
	 */
	public void terminate(){
		if (CVS.holder!=null){
			CVS.holder = null;
		}
		Main.system_sleep = false;
		Main.thread = false;
		CVS.destroy();
		finish();
	}

	public void launch(String aLink){
		Uri uri = Uri.parse(aLink);
		Intent intent
		  = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean ans = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes the back key, so the system does not close the activity;
			// CVS.Alert() handles it instead.
			ans = true;
			CVS.Alert();
		}
		return ans;
	}
}
