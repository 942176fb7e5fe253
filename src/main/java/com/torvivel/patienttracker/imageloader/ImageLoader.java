/*
 * Shows images from local file paths in ImageView widgets without blocking the UI thread.
 * DisplayImage records which path each view last asked for. It then either sets a cached bitmap at
 * once, or shows a placeholder and queues a PhotosLoader on a five-thread pool. The worker decodes
 * a downsampled bitmap, caches it and posts a BitmapDisplayer to the handler. imageViewReused
 * checks the shared view-to-path map at each stage, so a view reassigned to another path never
 * gets a stale bitmap.
 */
package com.torvivel.patienttracker.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.torvivel.patienttracker.common.ApplicationCustomLogHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private MemoryCache m_memoryCache = new MemoryCache();
	/**
	 * Latest requested path per view, read by workers and the UI thread, hence synchronized. Weak
	 * keys let an entry vanish once its view is collected, which imageViewReused then treats as
	 * reused.
	 */
	private Map<ImageView, String> m_imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService m_executorService = Executors.newFixedThreadPool(5);
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the loader must be created
	 * on the UI thread for BitmapDisplayer to run there.
	 */
	private Handler m_handler = new Handler();// handler to display images in UI thread
	private int m_stubId = 0;
	
	public void DisplayImage(String url, ImageView imageView, int stubId){
		m_stubId = stubId;
		// Recorded before the cache lookup so that a task still running for this view's previous
		// path sees a mismatch and drops its result.
		m_imageViews.put(imageView, url);
		Bitmap bitmap = m_memoryCache.get(url);
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}else{
			queuePhoto(url,imageView);
			imageView.setImageResource(m_stubId);
		}
	}
		
	private void queuePhoto(String url, ImageView imageView){
		PhotoToLoad photoToLoad = new PhotoToLoad(url, imageView);
		m_executorService.submit(new PhotosLoader(photoToLoad));
	}
	
	private Bitmap getBitmap(String url){
		File file = new File(url);
		try{
			// decode the file
			Bitmap bm = decodeFile(file);
			return bm;
		}catch(Exception e){
			ApplicationCustomLogHandler.printErrorlog(e);
		}
		return null;
	}

	// decodes image and scales
	private Bitmap decodeFile(File file){
		try{
			if(!file.exists())
				return null;
			
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			
			// find the correct scale value. It should be the power of 2
			final int MAX_SIZE = 70;
			// Halves both sides while each half stays at least 70. For example, 1000x600 becomes
			// 500x300, then 250x150, then 125x75, and stops because 75/2 is 37, giving scale 8. If
			// bounds decoding failed the sizes are -1, so scale stays 1.
			int scale = 1;
			int widthTemp = o.outWidth;
			int heightTemp = o.outHeight;
			while(true){
				if(widthTemp/2 < MAX_SIZE || heightTemp/2 < MAX_SIZE)
					break;
				widthTemp /= 2;
				heightTemp /= 2;
				scale *= 2;
			}
			
			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis2, null, o2);
			fis2.close();
			
			return bitmap;
			
		}catch(FileNotFoundException fileNotFoundExec){
			ApplicationCustomLogHandler.printErrorlog(fileNotFoundExec);
		}catch(IOException ioExec){
			ApplicationCustomLogHandler.printErrorlog(ioExec);
		}
		
		return null;
	}
	
	// Task for the queue
	public class PhotoToLoad{
		public String m_imagePath;
		public ImageView m_imageView;
		
		public PhotoToLoad(String imagePath, ImageView imageView){
			m_imagePath = imagePath;
			m_imageView = imageView;
		}
	}
	
	public class PhotosLoader implements Runnable{
		public PhotoToLoad m_photoToLoad;
		
		public PhotosLoader(PhotoToLoad photoToLoadTmp){
			m_photoToLoad = photoToLoadTmp;
		}
		
		@Override
		public void run(){
			try{
				// Checked before decoding to skip work for a view that already wants another path,
				// and again after, since the view may change during the decode.
				if(imageViewReused(m_photoToLoad))
					return;
				Bitmap bmp = getBitmap(m_photoToLoad.m_imagePath);
				m_memoryCache.put(m_photoToLoad.m_imagePath, bmp);
				
				if(imageViewReused(m_photoToLoad))
					return;
				BitmapDisplayer bd = new BitmapDisplayer(bmp, m_photoToLoad);
				m_handler.post(bd);
					
			}catch(Throwable th){
				ApplicationCustomLogHandler.printErrorlog(th);
			}
		}
		
	}
	
	public boolean imageViewReused(PhotoToLoad photoToLoad){
		String tag = m_imageViews.get(photoToLoad.m_imageView);
		if(tag == null || !tag.equals(photoToLoad.m_imagePath))
			return true;
		return false;
	}
	
	// Used to display bitmap in the UI thread
	public class BitmapDisplayer implements Runnable{
		public Bitmap m_bitmap;
		public PhotoToLoad m_photoToLoad;
		public BitmapDisplayer(Bitmap b, PhotoToLoad p){m_bitmap = b; m_photoToLoad = p;}
		
		@Override
		public void run(){
			// Checked again on the UI thread because the view can be reassigned between the post
			// and this run.
			if(imageViewReused(m_photoToLoad))
				return;
			if(m_bitmap != null){
				m_photoToLoad.m_imageView.setImageBitmap(m_bitmap);
			}
		}
	}
	
	public void clearCache(){
		m_memoryCache.clear();
	}	
}
