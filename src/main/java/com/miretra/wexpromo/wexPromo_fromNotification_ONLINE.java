/*
 * Fetches a line-based promotion list over HTTP, parses it into parallel per-app arrays, and then
 * posts a rating prompt for the host package or an ad for another listed app, each opening that
 * package's store page. Two preference files record whether each notification has been shown (1)
 * or is still due (0). checkForLastPop copies those flags into fields that every pop method tests,
 * so it must run first, and execute_WEX calls it before anything else. The download runs on an
 * AsyncTask whose main-thread callback hands the text to convertData, which chooses what to show;
 * if parsing fails, it falls back to a rating prompt built from the app's own label and icon.
 */
package com.miretra.wexpromo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class wexPromo_fromNotification_ONLINE {

	private String tag = "wexSDK";
	private Context context;
	/**
	 * Parallel arrays with one slot per parsed entry: package name, ad title, ad text, mode, and
	 * the rating title and text used when that entry's package is the host package.
	 */
	private String[] toPromoteApps, toPromoteApps_TITLE, toPromoteApps_TEXT, toPromoteApps_MODE,
	toPromoteApps_rTITLE, toPromoteApps_rTEXT;
	private int numberOfApps = 0;
	private SharedPreferences rate_sp, ad_sp;
	private SharedPreferences.Editor rate_editor, ad_editor;
	/**
	 * Cached copies of the two preference flags. Only checkForLastPop refreshes them, so writes
	 * made by resetValues or the notification callbacks are seen only after the next call to it.
	 */
	private int rate_value = 0, ad_value = 0;
	private String currentPackage = "";
	String title_rate="",text_rate="";
	public static String pullDataUrl = "http://promo.example/sdk_data/sdk.php";
	/**
	 * Icons are fetched from this base plus a package name plus ".png".
	 */
	public static String pullImgUrl = "http://promo.example/sdk_data/promo_imgs/";


	public wexPromo_fromNotification_ONLINE(Context _context, String currentPackage_) {
		this.context = _context;
		currentPackage = currentPackage_;
		// Init wex storage for prefs
		rate_sp = context.getSharedPreferences("popRate", 0);
		ad_sp = context.getSharedPreferences("popAd", 0);

		// Create global configuration and initialize ImageLoader with this config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		// The shared ImageLoader must be initialised before showRate_Notification or
		// showAd_Notification call loadImage on it.
		ImageLoader.getInstance().init(config);
	}


	public void execute_WEX(){
		checkForLastPop();
		// A fetch starts when the rating is still due, with no network check, or when the ad is
		// due and a network is connected; once both flags are 1, nothing is downloaded.
		if(rate_value==0||(ad_value==0&&checkForInternet())){
			new LongOperation().execute(pullDataUrl);
		}
	}

	public boolean checkForInternet(){
		boolean ret = false;
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			ret = true;
		}
		return ret;
	}

	public void resetValues(){
		rate_editor = rate_sp.edit();
		rate_editor.putInt("popRate",0);
		rate_editor.commit();
		ad_editor = ad_sp.edit();
		ad_editor.putInt("popAd",0);
		ad_editor.commit();
	}


	public void popRate_backUp(){
		// Needs no downloaded data, so convertData's failure path can still show a rating prompt.
		if(checkForInternet()&&rate_value==0)showRate_Notification_backUp();

	}

	public void popRate(){
		if(checkForInternet()&&rate_value==0)showRate_Notification();

	}

	public void popAd(){
		// An ad is considered only when the rating flag was already 1 when read, while popRate
		// needs it at 0, so a single parse shows at most one of the two.
		if(checkForInternet()&&ad_value==0&&rate_value==1){
			int indexOfAdd = generate_randomPackage();
			// -1 means no entry is eligible, so nothing is shown and the ad flag stays 0.
			if(indexOfAdd>=0)showAd_Notification(indexOfAdd);
		}
	}


	private class LongOperation extends AsyncTask<String, Void, Void> {

		/**
		 * An AsyncTask runs only once, so execute_WEX creates a new task, and with it a new
		 * client, for every fetch.
		 */
		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;

		// Call after onPreExecute method
		protected Void doInBackground(String... urls) {
			try {
				// Runs on a worker thread. BasicResponseHandler returns the body as text and
				// throws for a non-2xx status, which lands in the catches below.
				HttpGet httpget = new HttpGet(urls[0]);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				Content = Client.execute(httpget, responseHandler);

			} catch (ClientProtocolException e) {
				Error = e.getMessage();
				cancel(true);
			} catch (IOException e) {
				Error = e.getMessage();
				cancel(true);
			}
			return null;
		}

		// cancel(true) above skips onPostExecute, so a failed request is logged here.
		protected void onCancelled(Void unused) {
			Log.d(tag, "" + Error);
		}

		protected void onPostExecute(Void unused) {
			if (Error != null) {
				Log.d(tag, ""+Html.fromHtml(Error));
			} else {
				// The body is run through Html.fromHtml before it is split into lines in
				// convertData.
				if (Html.fromHtml(Content) != null) {
					convertData(Html.fromHtml(Content));
				}
			}
		}

	}


	private void convertData(Spanned data_) {
		try {
			String[] myData = data_.toString().split("\n");
			int endOfFile = myData.length;
			Pattern p = Pattern.compile("\\d+");
			Matcher m = p.matcher(myData[1]);
			m.find();
			String clear_number = m.group();

			numberOfApps = Integer.parseInt(clear_number);
			// Only as many apps as complete 7-line entries present in the data
			numberOfApps = Math.min(numberOfApps, endOfFile >= 11 ? (endOfFile - 4) / 7 : 0);
			Log.d(tag, "number of apps = " + numberOfApps);

			if(numberOfApps>0){

				toPromoteApps = new String[numberOfApps];
				toPromoteApps_TITLE = new String[numberOfApps];
				toPromoteApps_TEXT = new String[numberOfApps];
				toPromoteApps_MODE = new String[numberOfApps];
				toPromoteApps_rTITLE = new String[numberOfApps];
				toPromoteApps_rTEXT = new String[numberOfApps];
				int i = 0, incr = 5, limit=0;

				// Each app entry takes 7 lines, starting at line 5
				for(int k=i;k+incr<endOfFile-1&&limit<numberOfApps;k=k+7){
					toPromoteApps[limit]=myData[k+incr];
					toPromoteApps_TITLE[limit]=myData[k+incr+1];
					toPromoteApps_TEXT[limit]=myData[k+incr+2];
					toPromoteApps_MODE[limit]=myData[k+incr+3];
					toPromoteApps_rTITLE[limit]=myData[k+incr+4];
					toPromoteApps_rTEXT[limit]=myData[k+incr+5];
					limit++;
				}
			}
			// Runs even when no entries were parsed: popAd then finds none eligible, and
			// showRate_Notification keeps the earlier title and text.
			popAd();
			popRate();
		} catch (Exception e) {
			// Any parse error still offers the rating prompt, provided it is due and a network is
			// connected.
			popRate_backUp();
			e.printStackTrace();
			try {
				throw new Exception(e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	/**
	 * ****************************************RATING PART * ****************************************
	 * This method shows the notification (Rate us) @ First time
	 * user open your app or MAM.
	 **/
	public void showRate_Notification(){

		// Takes the rating texts from the first entry whose package equals the host package;
		// otherwise title_rate and text_rate keep their earlier values, empty from construction.
		for (int i = 0; i < numberOfApps; i++) {

			if(toPromoteApps[i].equals(currentPackage)){
				title_rate=toPromoteApps_rTITLE[i];
				text_rate=toPromoteApps_rTEXT[i];
				break;
			}
		}

		// Intent to open the android market with your app
		Intent rIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + currentPackage));
		rIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 333 is shared with the backup prompt, and FLAG_UPDATE_CURRENT updates any
		// existing PendingIntent with that code instead of adding another.
		PendingIntent pIntent = PendingIntent.getActivity(context, 333, rIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String url = pullImgUrl + currentPackage + ".png";

		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Notification notification = new NotificationCompat.Builder(context)
				.setAutoCancel(true)
				.setContentTitle("" + title_rate)
				.setContentText("" + text_rate)
				.setLargeIcon(loadedImage)
				.setSmallIcon(R.drawable.ic_stat_rate)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setLights(Color.GREEN, 300, 1000)
				.setOngoing(false).build();

				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Notification id 333 replaces any earlier rating prompt rather than stacking a
				// second one.
				mNotificationManager.notify(333, notification);

				// The flag is written only after the icon loads, so a failed image load leaves the
				// rating due and it is tried again on a later run.
				rate_editor = rate_sp.edit();
				rate_editor.putInt("popRate", 1);
				rate_editor.commit();

			}
		});
	}

	public void showRate_Notification_backUp(){
		int stringId = context.getApplicationInfo().labelRes;
		String name =  context.getString(stringId);
		title_rate=""+name;
		text_rate="tell us what you think, rate this app up!";

		// Intent to open the android market with your app
		Intent rIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + currentPackage));
		rIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, 333, rIntent, PendingIntent.FLAG_UPDATE_CURRENT);


		Drawable ico = context.getApplicationInfo().loadIcon(context.getPackageManager());
		Bitmap bitmap;
		// Bitmap drawables are used as they are; any other kind is drawn onto a new canvas at its
		// intrinsic size.
		if (ico instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)ico).getBitmap();
		} else { // an adaptive or vector icon is drawn into a bitmap
			bitmap = Bitmap.createBitmap(ico.getIntrinsicWidth(), ico.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			ico.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			ico.draw(canvas);
		}
		Notification notification = new NotificationCompat.Builder(context)
		.setAutoCancel(true)
		.setContentTitle("" + title_rate)
		.setContentText("" + text_rate)
		.setLargeIcon(bitmap)
		.setSmallIcon(R.drawable.ic_stat_rate)
		.setContentIntent(pIntent)
		.setAutoCancel(true)
		.setLights(Color.GREEN, 300, 1000)
		.setOngoing(false).build();

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(333, notification);
		rate_editor = rate_sp.edit();
		rate_editor.putInt("popRate", 1);
		rate_editor.commit();
	}


	public void showAd_Notification(int indexOfAdd) {
		String icon_url = pullImgUrl + toPromoteApps[indexOfAdd] + ".png";
		String title = toPromoteApps_TITLE[indexOfAdd];
		String text = toPromoteApps_TEXT[indexOfAdd];

		// Intent to open the android market with the promoted app
		Intent rIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + toPromoteApps[indexOfAdd]));
		rIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code and notification id 444 keep ads apart from the rating prompt, so a new ad
		// replaces the previous one.
		PendingIntent pIntent = PendingIntent.getActivity(context, 444, rIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		ImageLoader.getInstance().loadImage(icon_url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Notification notification = new NotificationCompat.Builder(context)
				.setAutoCancel(true)
				.setContentTitle("" + title)
				.setContentText("" + text)
				.setLargeIcon(loadedImage)
				.setSmallIcon(R.drawable.ic_stat_special)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setLights(Color.GREEN, 300, 1000)
				.setOngoing(false).build();

				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.notify(444, notification);

				// Set only once the icon has loaded and the ad is posted; until then the ad stays
				// due.
				ad_editor = ad_sp.edit();
				ad_editor.putInt("popAd", 1);
				ad_editor.commit();
			}
		});





	}


	protected int generate_randomPackage() {

		boolean found = false;
		int random_number = -1;

		boolean anyEligible = false;
		// Confirms at least one entry is neither the host package nor in "disabled" mode; without
		// this check, the random loop below would never end.
		for (int i = 0; i < numberOfApps; i++) {
			if (!currentPackage.equals(toPromoteApps[i])&&!toPromoteApps_MODE[i].equals("disabled")) {
				anyEligible = true;
				break;
			}
		}
		if (!anyEligible) {
			return -1;
		}

		// Draws indices until one is eligible. With three entries where index 0 is the host and
		// index 1 is disabled, only index 2 can be returned.
		do {
			Random r = new Random();
			random_number = r.nextInt(numberOfApps);
			String randomed = toPromoteApps[random_number];
			//Check to see if the promoted package is disabled. If it is, do not promote
			if (!currentPackage.equals(randomed)&&!toPromoteApps_MODE[random_number].equals("disabled")) {
				found = true;
			} else {
				found = false;
			}

		} while (!found);

		return random_number;
	}


	public void checkForLastPop() {
		// A missing key reads as 0, so on a fresh install both notifications are due.
		rate_value = rate_sp.getInt("popRate", 0);
		ad_value = ad_sp.getInt("popAd", 0);
	}



}
