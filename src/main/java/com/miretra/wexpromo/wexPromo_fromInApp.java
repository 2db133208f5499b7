package com.miretra.wexpromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Wires the promo buttons of an in-app dialog: mail to the makers, rate this app, share it. A view
 * given as null is left alone; moreApps is taken but not wired, as the app names no page for it.
 */
public class wexPromo_fromInApp {

	private Context context;
	private Activity activity;
	private LinearLayout email, rateThisApp, share;

	public wexPromo_fromInApp(Context _context, Activity _activity, LinearLayout email_, LinearLayout moreApps_, LinearLayout rateThisApp_, LinearLayout share_) {
		context = _context;
		activity = _activity;
		email = email_;
		rateThisApp = rateThisApp_;
		share = share_;
	}

	public void build() {
		final String appName = context.getString(context.getApplicationInfo().labelRes);
		final String storeUrl = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

		if (email != null) {
			email.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
					mailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
					startIfHandled(mailIntent);
				}
			});
		}
		if (rateThisApp != null) {
			rateThisApp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
				}
			});
		}
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
					shareIntent.putExtra(Intent.EXTRA_TEXT, appName + ": " + storeUrl);
					startIfHandled(shareIntent);
				}
			});
		}
	}

	private void startIfHandled(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
