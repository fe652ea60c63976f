/*
 * Adds a banner ad along the bottom of the planner screen when consent allows. onCreate starts the
 * consent request on consentManager and also checks consentManager.b() at once, and either path
 * can call loadBanner. The bannerRequested flag lets only the first call through. The banner is
 * built inside the MobileAds.b callback and added to rootLayout, which B() creates around the
 * drawing view.
 */
package com.torravia.myroomplannerfree;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import q2.e_2;

import s5.d_2;

import app.projects.Geometry;

import v0.f_2;
import v0.g_2;
import v0.i_2;

public class MyDalroLiaFree extends MyDalroLiaActivity {

	private i_2 adView;
	private RelativeLayout rootLayout;
	private q2.c_2 consentManager;
	/**
	 * True once loadBanner gets past its guard and never reset, so each activity instance requests
	 * at most one banner.
	 */
	private boolean bannerRequested;

	/**
	 * Runs when the request in requestConsentInfo completes; an error is only logged, and the
	 * banner still loads if consentManager.b() returns true.
	 */
	private void onConsentChecked(e_2 error) {
		if (error != null) {
			logConsentError(error);
		}

		if (consentManager.b()) {
			loadBanner();
		}
	}

	private void requestConsentInfo() {
		q2.f_2.b(this, error -> {
			onConsentChecked(error);
		});
	}

	private static void logConsentError(e_2 error) {
		Log.w("MyDalroLiaFree", String.format("%s: %s",
				error.a(), error.b()));
	}

	private void loadBanner() {
		// Consent known from an earlier start loads the banner at once, and the new check then
		// asks again: one banner is enough.
		if (bannerRequested) {
			return;
		}
		bannerRequested = true;
		final MyDalroLiaFree activity = this;
		MobileAds.b(this, new b1.c_2() {
			@Override
			public void a(b1.b_2 initializationStatus) {
				// Threshold example: at density 2.0 the other size is chosen only when the design
				// width, taken from the display's pixel width, exceeds 1720.
				g_2 size = g_2.i;
				// wider screens get the larger banner
				if (activity.gameEngine.getDesignWidth() > 860 * getResources().getDisplayMetrics().density)
					size = g_2.l;
				adView = new i_2(activity);
				adView.setAdSize(size);
				adView.setAdUnitId("ca-app-pub-8644641626829386/4539486058");
				// Written to the base class's static fields, so getAdWidth and getAdHeight report
				// the size chosen here.
				adWidth = size.d(activity);
				adHeight = size.b(activity);
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// These margins on every side are why getAdHeight adds twice tinySize.
				adParams.setMargins(Geometry.tinySize, Geometry.tinySize, Geometry.tinySize, Geometry.tinySize);
				RelativeLayout adContainer = new RelativeLayout(activity);
				adContainer.setBackgroundColor(Color.BLACK);
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
				adContainer.addView(adView, adParams);
				rootLayout.addView(adContainer, containerParams);
				f_2 adRequest = new f_2.a_2().c();
				adView.b(adRequest);
			}
		});
	}

	@Override
	protected void B() {
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams gdxParams = new FrameLayout.LayoutParams(u5.BaseActivity.m());
		g = new d_2(this);
		g.b(this.e_4, this);
		rootLayout.addView(g, gdxParams);
		setContentView(rootLayout, relParams);
	}

	@Override
	public void setAdVisible(final boolean visible) {
		// Does nothing until the banner callback has created adView.
		if (adView != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Hides only the ad view; its black container stays in rootLayout.
					adView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
				}
			});
		}
	}

	@Override
	public e4.b_2 c() {
		// Clears the shared static flag before the base class builds the configuration.
		skipIntro = false;
		return super.c();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		q2.d_2 params = new q2.d_2.a_2()
				.b(false)
				.a();
		consentManager = q2.f_2.a(this);
		consentManager.a(this, params, () -> {
			requestConsentInfo();
		}, error -> {
			logConsentError(error);
		});
		if (consentManager.b()) {
			loadBanner();
		}
	}
}
