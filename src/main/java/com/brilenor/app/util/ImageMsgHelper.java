/*
 * Loads chat message images into ImageViews through three tiers. The first is an in-memory
 * LruCache keyed by url plus width plus height. The second is a JPEG file in an "icon" folder
 * under the app cache directory, named by MD5Encoder.encode(url). The last is an HTTP download run
 * on a fixed pool of 8 threads. The cache, the pool and a Handler bound to the constructing
 * thread's looper are static and made once. A download is written to disk, decoded again from disk
 * at the requested size, cached, and shown only if the view's tag still matches the request.
 */
package com.brilenor.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.brilenor.app.R;
import com.brilenor.app.adapter.ChatMessageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息图片加载
 */
public class ImageMsgHelper {

	public static ChatMessageAdapter chatMessageAdapter ;
	private static LruCache<String, Bitmap> mCache;
	private static ExecutorService mThreadPool;
	private static Handler mHandler;
	private Context mContext;
	public static ImageMsgHelper instance;

	public static ImageMsgHelper getInstance(Context context)
	{
		if(null == instance)
		{
			// Later Context arguments are ignored once the instance exists.
			instance = new ImageMsgHelper(context);
		}
		return instance;
	}
	private ImageMsgHelper(Context context)
	{
		this.mContext = context;
		if(mCache == null)
		{
			// The budget is a quarter of the heap that is free right now, counted in bytes because
			// sizeOf returns byte counts; e.g. 40,000,000 free bytes give a 10,000,000-byte cache.
			int maxSize = (int) (Runtime.getRuntime().freeMemory()/4);
			System.err.println("lru _ maxSize:"+maxSize);
			if(maxSize <= 0)
				maxSize = 1024*1024*1024;
			mCache = new LruCache<String,Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Row stride times height gives the bitmap's pixel memory in bytes, matching
					// the byte-based maxSize.
					return  value.getRowBytes() * value.getHeight();
				}
			};
		}
		if(mHandler  == null)
		{
			mHandler = new Handler();
		}
		if(mThreadPool == null)
		{
			//节省系统开支，线程数固定，线程循环利用
			mThreadPool =  Executors.newFixedThreadPool(8);
		}
	}

	/**
	 * 加载图片
	 */
	public void displayMsgImage(ImageView iv,String url,int width,int height,ChatMessageAdapter chatMessageAdapter)
	{
		this.chatMessageAdapter = chatMessageAdapter;

		// The tag is set before any early return so a load finishing later can be checked against
		// the view's latest request; a recycled row now showing another url then ignores the stale
		// result. E.g. url "a.jpg" at 200x100 is tagged "a.jpg200100".
		iv.setTag(url+width+height);//设置标记防止Item错位
		if(url == null)
		{
			System.err.println("msg pic =9= url == null ");
			return ;
		}
		//内存缓存读取 [key:url+宽+高]
		Bitmap bitmap = mCache.get(url+width+height);
		if(bitmap != null)
		{
			iv.setImageBitmap(bitmap);
			return;
		}
		//本地加载 [key:文件名]
		Bitmap localBitmap = loadBitmapFromLocal(url,width,height);
		if(localBitmap != null)
		{
			iv.setImageBitmap(localBitmap);
			return ;
		}
		//网络加载
		loadBitmapFromNet(iv,url,width,height);
	}

	/**
	 * 加载网络图片
	 */
	private void loadBitmapFromNet(ImageView iv,String url,int width,int height) {
		//线程池 + 任务队列
		mThreadPool.submit(new ImageLoadTask(iv,url,width,height));
	}

	/**
	 * 网络加载任务
	 *
	 */
	class ImageLoadTask implements Runnable
	{
		private ImageView iv;
		private String mUrl;
		private int width;
		private int height;
		public ImageLoadTask(ImageView iv,String url,int width,int height)
		{	this.mUrl = url;
			this.iv = iv;
			this.width = width;
			this.height = height;
		}

		@Override
		public void run() {
			HttpURLConnection httpUrlConnection = null;
			InputStream is = null;
			// Runs on a pool thread; every ImageView change is posted through mHandler so it
			// happens on the handler's thread.
			try {
				URL url = new URL(mUrl);
				httpUrlConnection = (HttpURLConnection)url.openConnection();
				httpUrlConnection.setConnectTimeout(30*1000);
				httpUrlConnection.setReadTimeout(30*1000);
				httpUrlConnection.connect();

				// Any status other than 200 leads to the error drawable.
				if(HttpURLConnection.HTTP_OK == httpUrlConnection.getResponseCode())
				{
					//请求成功
					is = httpUrlConnection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					// The full-size download is saved first and then decoded again from the file,
					// so the sampling in loadBitmapFromLocal applies the requested size.
					write2Local(mUrl, bitmap);//本地文件缓存 --》

					bitmap = loadBitmapFromLocal(mUrl,width,height);
					if(null != bitmap)
					{
						//写回到内存中
						mCache.put(mUrl+width+height, bitmap);
						final Bitmap bitmap1 = bitmap;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(bitmap1 !=null)
								{
									// Compared against the same url+width+height string set in
									// displayMsgImage; a mismatch means the view now belongs to a
									// different message.
									if(iv.getTag().equals(mUrl+width+height))
									{
										iv.setImageBitmap(bitmap1);
									}else
									{
										System.err.println("msg pic =3= changed: "+mUrl);
									}
								}else
								{
									System.err.println("msg pic =2= null: "+mUrl);
								}
							}
						});
					}else
					{
										System.err.println("msg pic =1= null: "+mUrl);
									}

				}else{
					//请求失败
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							iv.setImageResource(R.drawable.load_image_error);
						}
					});

				}
			} catch (Exception e) {
				e.printStackTrace();
				//请求失败
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						iv.setImageResource(R.drawable.load_image_error);
					}
				});
			} finally {
				FileUtil.closeQuietly(is);
				if(httpUrlConnection != null)
				{
					httpUrlConnection.disconnect();
				}
			}
		}

	}

	/**
	 * 本地(文件)加载
	 */
	private Bitmap loadBitmapFromLocal(String url,int iv_width,int iv_height) {
		Bitmap bitmap = null;
		try {
			// The file name depends only on the url, so one file serves every requested size.
			String fileName = MD5Encoder.encode(url);
			File file = new File(getCacheDir(),fileName);
			if(file.exists())
			{
				//按照需要的宽高
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the image bounds into options, so the sample size
				// can be computed without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				options.inSampleSize = BitmapUtils.calculateInSampleSize(options, iv_width, iv_height);

				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
				mCache.put(url+iv_width+iv_height, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 写到本地
	 */
	private void write2Local(String url,Bitmap bitmap)
	{
		FileOutputStream fos = null;
		try {
			String fileName = MD5Encoder.encode(url);
			File file = new File(getCacheDir(),fileName);
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(fos!=null)
			{
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String getCacheDir() {
		String sdCacheDir = "";
		// Both branches resolve to the same "icon" folder under the app's cache dir, created if
		// absent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = mContext.getCacheDir();
			File cacheDir = new File(sdDir, "/icon");
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			sdCacheDir = cacheDir.getAbsolutePath();
		} else {
			File sdDir = mContext.getCacheDir();
			File cacheDir = new File(sdDir, "/icon");
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			sdCacheDir = cacheDir.getAbsolutePath();
		}
		return sdCacheDir;
	}

}
