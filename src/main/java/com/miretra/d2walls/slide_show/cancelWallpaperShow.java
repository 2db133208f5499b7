/*
 * A started service that stops the wallpaper slideshow. Each start command passes the application
 * context to commonClass.clearSlideShow, which empties the "slideShowRotation" preferences,
 * cancels the changeBackground alarm and removes notification 555. The service then stops itself.
 */
package com.miretra.d2walls.slide_show;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.miretra.d2walls.utilities.commonClass;

public class cancelWallpaperShow extends Service{

	private Context context;
	private commonClass cc = new commonClass(this);
	private String tag = "**Template wallpapers**";

	@Override
	public IBinder onBind(Intent i){
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		this.context = getApplicationContext();
   }

	@Override
	public int onStartCommand(Intent i, int flags, int startId){
		// Service that is called to cancel the random wallpaper display.
		try{
			commonClass.clearSlideShow(this.context);
		}catch(Exception e){
			// Failures are only printed here, so stopSelf below still runs.
			e.printStackTrace();
		}
		stopSelf();
		return START_STICKY;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		}
	}
