/*
 * Application subclass that keeps itself in a static field from onCreate on and lazily builds one
 * Volley request queue. Every request added through addToRequestQueue is tagged with the class
 * name, so they can be cancelled together by that tag.
 */
package com.bramevo.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		// The queue is built on first use with the application context and reused after that.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	 public <T> void addToRequestQueue(Request<T> req) {
	 req.setTag(TAG);
	 getRequestQueue().add(req);
	 }
}
