package com.zenvinia.utility.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.a.a.b.c;
import com.a.a.b.a.g;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.zenvinia.utility.R;
import com.zenvinia.utility.utils.AppInitializer;
import com.google.android.gms.analytics.d;

import java.util.HashMap;

public abstract class BaseApplication extends Application {
	private static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		configureImageLoader();
		AppInitializer.initialize(getApplicationContext());
	}
	
	private void configureImageLoader() {
        c_2 defaultOptions = new c_2.a()
                .a(true)
                .b(true)
                .c(true)
                .b(R.drawable.image_loader_default_bg)
                .c(R.drawable.image_loader_default_bg)
                .a(R.drawable.image_loader_default_bg)
                .a(com.a.a.b.a.d.EXACTLY)
                .a(Bitmap.Config.RGB_565)
                .a();
		
		e_2 config = new e_2.a(getApplicationContext())
			.a(3)
			.a()
			.a(new c())
			.a(g.LIFO)
			.b()
			.a(defaultOptions)
			.c();
		
		d_2.a().a(config);
	}
	
	HashMap<Object, d> trackers = new HashMap<Object, d>();

}
