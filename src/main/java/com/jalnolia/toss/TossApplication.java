package com.jalnolia.toss;

import android.app.Application;

public class TossApplication extends Application {

	@Override
	public void onCreate() {
		
		// Runs once per process, before any activity is created.
		super.onCreate();
		
		com.a.a.b.h config = new com.a.a.b.j(getApplicationContext()).a(); 
		com.a.a.b.g.a().a(config);
	}
}
