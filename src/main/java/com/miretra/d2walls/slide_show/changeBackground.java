package com.miretra.d2walls.slide_show;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.miretra.d2walls.activities.MainActivity_1_Start;
import com.miretra.d2walls.imageLoadingAndWallSetting.setWallpapersClass;

import java.util.ArrayList;

/**
 * Runs once per rotation tick: it sets one wallpaper from the list kept in "slideShowRotation" and
 * moves the stored index on.
 */
public class changeBackground extends Service{

	public static ArrayList<String> mThumbIds_SLIDESHOW = new ArrayList<>();
	private String tag = "**Template wallpapers**";

	private Context context;

	@Override
	public IBinder onBind(Intent i){
		return null;
	}

	@Override
  public void onCreate(){
		super.onCreate();
		this.context = getApplicationContext();

	// loadImages to make sure that the mThumbIds has some items in it.
	// usually the array is loaded when the list view has loaded the items, but
	// loading them here again doesn't hurt in case that the function hasn't finished
	// loading the array.
	MainActivity_1_Start.loadImages();
  }

	@Override
	public int onStartCommand(Intent i, int flags, int startId){
		/* Set the current wallpaper of the slideshow from the saved list
		 * and advance the "whichWall" index to the next one.
		 */
		try{
			Log.w(this.tag, "chaning wall!");
			ArrayList<String> returned_list = this.getFromDB();
			// An empty list or an index past the end makes get() throw. The catch then only logs,
			// and neither the wallpaper nor the index changes.
			String this_wall = returned_list.get(this.getWhichWall());
			Uri cImageUrl = Uri.parse(this_wall);
			setWallpapersClass.setWallpaperSlideShow(cImageUrl, this.context);
			// The index moves on only after the wallpaper was set, so a failed set leaves the same
			// entry for the next tick.
			this.nextWall(returned_list.size());
		}catch (Exception e){
			Log.d(tag, "Some error occured!");
		}
		stopSelf();
		return START_STICKY;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		}

	/**
	 * Entries are stored under "IntValue_0" to "IntValue_<Count-1>", and a missing key comes back
	 * as "". With no "Count" saved, the list is empty.
	 */
	ArrayList<String> getFromDB(){
	// Read all saved URLs from sharedPrefferences.
	ArrayList<String> ret = new ArrayList<String>();
	SharedPreferences prefs = this.context.getSharedPreferences("slideShowRotation", MODE_PRIVATE);
	int count = prefs.getInt("Count", 0);
	for(int i=0; i < count; i++){
		ret.add(prefs.getString("IntValue_" + i, ""));
	}
	return ret;
}

int getWhichWall(){
	// Get the "whichWall" parameter from sharedPreferences.
	SharedPreferences prefs = this.context.getSharedPreferences("slideShowRotation", MODE_PRIVATE);
	int ret = prefs.getInt("whichWall", 0);
	return ret;
}

void nextWall(int sizeOfArrayToRotateImage){
	/* get the new value of "whichWall" from sharedPreferences and increment it.
	if it equals the len of the items, then reset the value and set it ot "0".
	*/
	SharedPreferences prefs = this.context.getSharedPreferences("slideShowRotation", MODE_PRIVATE);
	int ret = prefs.getInt("whichWall", 0);
	// Wraps at the last index: with 5 entries, index 4 goes back to 0. A size of 0 makes the bound
	// -1, so any stored value resets to 0.
	if(ret >= (sizeOfArrayToRotateImage - 1)){
		SharedPreferences.Editor edit = this.context.getSharedPreferences("slideShowRotation", MODE_PRIVATE).edit();
		edit.putInt("whichWall", 0);
		edit.commit();
	}else{
		SharedPreferences.Editor edit = this.context.getSharedPreferences("slideShowRotation", MODE_PRIVATE).edit();
		edit.putInt("whichWall", ret + 1);
		edit.commit();
	}

}

}
