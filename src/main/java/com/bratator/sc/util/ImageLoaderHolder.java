/*
 * Configures the shared Universal Image Loader singleton and returns it. Every image shows the
 * same placeholder drawable while loading, for an empty URI and on failure, and loaded images are
 * cached on disk under MD5-named files but not in memory.
 */
package com.bratator.sc.util;

import android.content.Context;

import com.bratator.sc.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public abstract class ImageLoaderHolder {
    private static ImageLoader imageLoader;
    
    public static ImageLoader initImageLoader(Context context){
    	DisplayImageOptions options  = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.photo_empty)
		  .showImageForEmptyUri(R.drawable.photo_empty)
		  .showImageOnFail(R.drawable.photo_empty)
		  .cacheInMemory(false)
		  .cacheOnDisk(true)
		  .build();
    	
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
	        .defaultDisplayImageOptions(options)
			.threadPriority(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.threadPoolSize(3)
			.build();
    	
    	// init is applied to the process-wide singleton, so the configuration is shared by every
    	// caller of ImageLoader.getInstance().
    	imageLoader = ImageLoader.getInstance();
    	imageLoader.init(config);
    	
    	return imageLoader;
    	 
    }
}
