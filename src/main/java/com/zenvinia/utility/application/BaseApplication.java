/*
 * Application base class that keeps the application context in a static field on startup. It sets
 * up the global Universal Image Loader instance with shared defaults, then runs AppInitializer.
 * Subclasses that override onCreate must call super.onCreate() or none of this setup happens.
 */
package com.zenvinia.utility.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenvinia.utility.R;
import com.zenvinia.utility.utils.AppInitializer;
import com.google.android.gms.analytics.Tracker;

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
        // Applies to every image request that has no options of its own. Images are cached in
        // memory and on disk, rotated by EXIF data, scaled to the exact target size and decoded as
        // RGB_565, which takes 2 bytes per pixel instead of 4. One placeholder drawable is used
        // for empty URIs, failures and loading.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.drawable.image_loader_default_bg)
                .showImageOnFail(R.drawable.image_loader_default_bg)
                .showImageOnLoading(R.drawable.image_loader_default_bg)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		
		// LIFO order loads the most recently requested images first. MD5 names give each URL a
		// fixed file name in the disk cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPriority(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.defaultDisplayImageOptions(defaultOptions)
			.build();
		
		ImageLoader.getInstance().init(config);
	}
	
	HashMap<Object, Tracker> trackers = new HashMap<Object, Tracker>();

}
