/*
 * Shows pictures saved in the DownloadpicturesLRT folder on external storage, using the file names
 * that the launching intent carries as the string list "PicName". init chooses the single-picture
 * or multi-picture layout by list size. Both fill up to ten thumbnail slots with bitmaps
 * downsampled by ratio, and both put the first picture, decoded at full size, into the zoomable
 * textPic view. A tap on a thumbnail highlights its container with pic_ye, resets the other nine
 * to pic_null and loads the matching full-size picture. All file decoding runs on the main thread,
 * while the nested AsyncTask fetches a URL on a worker thread and then repeats the same layout
 * step.
 */
package com.brilenor.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenor.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Serves as the click listener for all ten thumbnails; the back arrow in the title bar gets its
 * own anonymous listener.
 */
public class PicturesDisplayingActivity extends Activity implements View.OnClickListener {
	/**
	 * The large view that shows one picture at full size; mAttacher adds pinch zoom to it.
	 */
	private ImageView textPic;
	/**
	 * Thumbnail slots 1 to 10: slot n shows the name at index n-1 and, when tapped, loads that
	 * same name into textPic.
	 */
	private ImageView imagePic1;
	private ImageView imagePic2;
	private ImageView imagePic3;
	private ImageView imagePic4;
	private ImageView imagePic5;
	private ImageView imagePic6;
	private ImageView imagePic7;
	private ImageView imagePic8;
	private ImageView imagePic9;
	private ImageView imagePic10;
	/**
	 * Containers around the thumbnails: their visibility decides how many slots are shown, and
	 * their background color marks the slot whose picture is in textPic.
	 */
	private LinearLayout linearImagePic1;
	private LinearLayout linearImagePic2;
	private LinearLayout linearImagePic3;
	private LinearLayout linearImagePic4;
	private LinearLayout linearImagePic5;
	private LinearLayout linearImagePic6;
	private LinearLayout linearImagePic7;
	private LinearLayout linearImagePic8;
	private LinearLayout linearImagePic9;
	private LinearLayout linearImagePic10;
	/**
	 * File names inside the download folder, in display order; at most the first ten ever get a
	 * slot.
	 */
	private List<String> picNameList;
	/**
	 * Zoom helper bound to textPic; onClick discards and replaces it, so this field always holds
	 * the latest instance.
	 */
	private PhotoViewAttacher mAttacher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id and would get
		// null otherwise.
		setContentView(R.layout.activity_pictures_displaying);
		init();
	}

	/**
	 * Wires views and listeners, then fills them. Requires the intent to carry a non-empty
	 * "PicName" list: a missing extra leaves picNameList null, and an empty list makes setPicOnly
	 * fail on get(0).
	 */
	private void init() {
		picNameList = new ArrayList<String>();
		picNameList = getIntent().getStringArrayListExtra("PicName");

		textPic = (ImageView) findViewById(R.id.text_pic);
		imagePic1 = (ImageView) findViewById(R.id.imagepic1);
		imagePic2 = (ImageView) findViewById(R.id.imagepic2);
		imagePic3 = (ImageView) findViewById(R.id.imagepic3);
		imagePic4 = (ImageView) findViewById(R.id.imagepic4);
		imagePic5 = (ImageView) findViewById(R.id.imagepic5);
		imagePic6 = (ImageView) findViewById(R.id.imagepic6);
		imagePic7 = (ImageView) findViewById(R.id.imagepic7);
		imagePic8 = (ImageView) findViewById(R.id.imagepic8);
		imagePic9 = (ImageView) findViewById(R.id.imagepic9);
		imagePic10 = (ImageView) findViewById(R.id.imagepic10);

		linearImagePic1 = (LinearLayout) findViewById(R.id.linear_imagepic1);
		linearImagePic2 = (LinearLayout) findViewById(R.id.linear_imagepic2);
		linearImagePic3 = (LinearLayout) findViewById(R.id.linear_imagepic3);
		linearImagePic4 = (LinearLayout) findViewById(R.id.linear_imagepic4);
		linearImagePic5 = (LinearLayout) findViewById(R.id.linear_imagepic5);
		linearImagePic6 = (LinearLayout) findViewById(R.id.linear_imagepic6);
		linearImagePic7 = (LinearLayout) findViewById(R.id.linear_imagepic7);
		linearImagePic8 = (LinearLayout) findViewById(R.id.linear_imagepic8);
		linearImagePic9 = (LinearLayout) findViewById(R.id.linear_imagepic9);
		linearImagePic10 = (LinearLayout) findViewById(R.id.linear_imagepic10);

		((TextView) findViewById(R.id.title_text)).setText("查看图片");
		// The back arrow is made visible here and only closes the activity; nothing is returned to
		// the caller.
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// One name goes through setPicOnly, two or more through setPicAll. For example, with 3
		// names, case 3 of setPicAll fills slots 1 to 3.
		if (picNameList.size() < 2) {
			setPicOnly();
		} else {
			setPicAll();
		}
		// The attacher is created only after textPic already holds its first drawable.
		mAttacher = new PhotoViewAttacher(textPic);
		
		// All ten slots get the listener, hidden ones included; onClick maps each id to a fixed
		// list index.
		imagePic1.setOnClickListener(this);
		imagePic2.setOnClickListener(this);
		imagePic3.setOnClickListener(this);
		imagePic4.setOnClickListener(this);
		imagePic5.setOnClickListener(this);
		imagePic6.setOnClickListener(this);
		imagePic7.setOnClickListener(this);
		imagePic8.setOnClickListener(this);
		imagePic9.setOnClickListener(this);
		imagePic10.setOnClickListener(this);
	}

	/**
	 * Single-picture layout: slot 1 is highlighted and shows the thumbnail of the first name,
	 * while textPic shows the same file at full size. Unlike setPicAll, this also makes imagePic1
	 * itself visible.
	 */
	private void setPicOnly() {
		linearImagePic1.setBackgroundResource(R.color.pic_ye);
		linearImagePic1.setVisibility(View.VISIBLE);
		imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
		// The first name feeds both the thumbnail and the full-size view, so the same file is
		// decoded twice, once downsampled and once at full size.
		textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
		imagePic1.setVisibility(View.VISIBLE);
	}

	/**
	 * Each case n from 2 to 10 highlights slot 1, shows the first name at full size and makes
	 * slots 1 to n visible with thumbnails for indices 0 to n-1. Slots past n keep whatever
	 * visibility the layout gives them.
	 */
	private void setPicAll() {

		// Sizes 0, 1 and above 10 land in default and change nothing here; sizes above 10 are
		// handled by the check after the switch.
		switch (picNameList.size()) {
		case 2:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);

			break;
		case 3:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);

			break;
		case 4:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);

			break;
		case 5:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			imagePic5.setBackground(tackAbbreviationsPic(picNameList.get(4)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);
			linearImagePic5.setVisibility(View.VISIBLE);

			break;
		case 6:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			imagePic5.setBackground(tackAbbreviationsPic(picNameList.get(4)));
			imagePic6.setBackground(tackAbbreviationsPic(picNameList.get(5)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);
			linearImagePic5.setVisibility(View.VISIBLE);
			linearImagePic6.setVisibility(View.VISIBLE);

			break;
		case 7:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			imagePic5.setBackground(tackAbbreviationsPic(picNameList.get(4)));
			imagePic6.setBackground(tackAbbreviationsPic(picNameList.get(5)));
			imagePic7.setBackground(tackAbbreviationsPic(picNameList.get(6)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);
			linearImagePic5.setVisibility(View.VISIBLE);
			linearImagePic6.setVisibility(View.VISIBLE);
			linearImagePic7.setVisibility(View.VISIBLE);

			break;
		case 8:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			imagePic5.setBackground(tackAbbreviationsPic(picNameList.get(4)));
			imagePic6.setBackground(tackAbbreviationsPic(picNameList.get(5)));
			imagePic7.setBackground(tackAbbreviationsPic(picNameList.get(6)));
			imagePic8.setBackground(tackAbbreviationsPic(picNameList.get(7)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);
			linearImagePic5.setVisibility(View.VISIBLE);
			linearImagePic6.setVisibility(View.VISIBLE);
			linearImagePic7.setVisibility(View.VISIBLE);
			linearImagePic8.setVisibility(View.VISIBLE);

			break;
		case 9:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			imagePic5.setBackground(tackAbbreviationsPic(picNameList.get(4)));
			imagePic6.setBackground(tackAbbreviationsPic(picNameList.get(5)));
			imagePic7.setBackground(tackAbbreviationsPic(picNameList.get(6)));
			imagePic8.setBackground(tackAbbreviationsPic(picNameList.get(7)));
			imagePic9.setBackground(tackAbbreviationsPic(picNameList.get(8)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);
			linearImagePic5.setVisibility(View.VISIBLE);
			linearImagePic6.setVisibility(View.VISIBLE);
			linearImagePic7.setVisibility(View.VISIBLE);
			linearImagePic8.setVisibility(View.VISIBLE);
			linearImagePic9.setVisibility(View.VISIBLE);

			break;
		case 10:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			imagePic5.setBackground(tackAbbreviationsPic(picNameList.get(4)));
			imagePic6.setBackground(tackAbbreviationsPic(picNameList.get(5)));
			imagePic7.setBackground(tackAbbreviationsPic(picNameList.get(6)));
			imagePic8.setBackground(tackAbbreviationsPic(picNameList.get(7)));
			imagePic9.setBackground(tackAbbreviationsPic(picNameList.get(8)));
			imagePic10.setBackground(tackAbbreviationsPic(picNameList.get(9)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);
			linearImagePic5.setVisibility(View.VISIBLE);
			linearImagePic6.setVisibility(View.VISIBLE);
			linearImagePic7.setVisibility(View.VISIBLE);
			linearImagePic8.setVisibility(View.VISIBLE);
			linearImagePic9.setVisibility(View.VISIBLE);
			linearImagePic10.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
		
		// Lists longer than ten fill all ten slots with the first ten names, and names from index
		// 10 onward get no slot. For example, with 14 names, indices 10 to 13 are never displayed.
		if (picNameList.size() > 10) {
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			imagePic1.setBackground(tackAbbreviationsPic(picNameList.get(0)));
			imagePic2.setBackground(tackAbbreviationsPic(picNameList.get(1)));
			imagePic3.setBackground(tackAbbreviationsPic(picNameList.get(2)));
			imagePic4.setBackground(tackAbbreviationsPic(picNameList.get(3)));
			imagePic5.setBackground(tackAbbreviationsPic(picNameList.get(4)));
			imagePic6.setBackground(tackAbbreviationsPic(picNameList.get(5)));
			imagePic7.setBackground(tackAbbreviationsPic(picNameList.get(6)));
			imagePic8.setBackground(tackAbbreviationsPic(picNameList.get(7)));
			imagePic9.setBackground(tackAbbreviationsPic(picNameList.get(8)));
			imagePic10.setBackground(tackAbbreviationsPic(picNameList.get(9)));
			linearImagePic1.setVisibility(View.VISIBLE);
			linearImagePic2.setVisibility(View.VISIBLE);
			linearImagePic3.setVisibility(View.VISIBLE);
			linearImagePic4.setVisibility(View.VISIBLE);
			linearImagePic5.setVisibility(View.VISIBLE);
			linearImagePic6.setVisibility(View.VISIBLE);
			linearImagePic7.setVisibility(View.VISIBLE);
			linearImagePic8.setVisibility(View.VISIBLE);
			linearImagePic9.setVisibility(View.VISIBLE);
			linearImagePic10.setVisibility(View.VISIBLE);
		}
	}

	/** 加载较小的图片，用作图片列表 */
	private Drawable tackAbbreviationsPic(String picName) {
		// 获取SD卡根目录
		String sdCardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// 下载图片保存的目录
		String dirPath = sdCardPath + "/DownloadpicturesLRT"; // 保存文件的目录
		// The folder path is the external storage root plus the fixed folder name. mkdirs creates
		// the folder when it is absent; a freshly created folder is empty, so the file check below
		// then fails and null is returned.
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A missing file yields null, and setBackground(null) then clears the slot's background
		// instead of showing a picture.
		File picFile = new File(dir, picName);
		Drawable drawable = null;
		if (picFile.exists()) {
			/* 设置显示的图片 */
			Bitmap bitmap = ratio(picFile.getAbsolutePath(), 120f, 240f);
			// ratio gets 120 and 240 as the width and height limits, so a 1000x2400 file decodes
			// at about a tenth of each side. The bounds that follow are fixed at 200 by 150
			// whatever the decoded size.
			drawable = new BitmapDrawable(bitmap);
			/* 设置图片参数 */
			drawable.setBounds(0, 0, 200, 150);
		}
		return drawable;
	}

	/** 获取原始图片 */
	private Drawable tackOriginalPic(String picName) {
		// 获取SD卡根目录
		String sdCardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// 下载图片保存的目录
		String dirPath = sdCardPath + "/DownloadpicturesLRT"; // 保存文件的目录
		// Uses the same folder lookup as tackAbbreviationsPic, but the file is decoded without
		// downsampling, so memory use grows with the picture's full pixel count.
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File picFile = new File(dir, picName);
		Drawable drawable = null;
		if (picFile.exists()) {
			/* 设置显示的图片 */
			drawable = Drawable.createFromPath(picFile.getAbsolutePath());
			// createFromPath gives null when the file cannot be decoded as an image; the bounds
			// step is then skipped and null reaches textPic, leaving it empty. Otherwise the
			// bounds match the drawable's own intrinsic size.
			if (drawable != null) {
				/* 设置图片参数 */
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
		}
		return drawable;
	}

	@Override
	public void onClick(View v) {
		// Each tap cleans up the current attacher and binds a new one to textPic, so only one
		// attacher is attached to the view at a time.
		mAttacher.cleanup();
		mAttacher = new PhotoViewAttacher(textPic);
		// Slot n highlights its own container, resets the other nine and loads the name at index
		// n-1; for example, tapping imagepic3 loads picNameList.get(2). The index must be below
		// the list size, and setPicOnly and setPicAll make visible only the slots that meet this.
		switch (v.getId()) {
		case R.id.imagepic1:
			linearImagePic1.setBackgroundResource(R.color.pic_ye);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(0)));
			break;
			
		// Same pattern as slot 1, shifted by one: container 2 is highlighted and index 1 is shown.
		case R.id.imagepic2:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_ye);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(1)));
			break;
		
		case R.id.imagepic3:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_ye);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(2)));
			break;
		
		case R.id.imagepic4:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_ye);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(3)));
			break;
		
		case R.id.imagepic5:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_ye);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(4)));
			break;
			
		case R.id.imagepic6:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_ye);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(5)));
			break;
			
		case R.id.imagepic7:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_ye);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(6)));
			break;
			
		case R.id.imagepic8:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_ye);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(7)));
			break;
		
		case R.id.imagepic9:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_ye);
			linearImagePic10.setBackgroundResource(R.color.pic_null);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(8)));
			break;
		
		// The last slot maps to index 9, the highest index any slot reads.
		case R.id.imagepic10:
			linearImagePic1.setBackgroundResource(R.color.pic_null);
			linearImagePic2.setBackgroundResource(R.color.pic_null);
			linearImagePic3.setBackgroundResource(R.color.pic_null);
			linearImagePic4.setBackgroundResource(R.color.pic_null);
			linearImagePic5.setBackgroundResource(R.color.pic_null);
			linearImagePic6.setBackgroundResource(R.color.pic_null);
			linearImagePic7.setBackgroundResource(R.color.pic_null);
			linearImagePic8.setBackgroundResource(R.color.pic_null);
			linearImagePic9.setBackgroundResource(R.color.pic_null);
			linearImagePic10.setBackgroundResource(R.color.pic_ye);
			textPic.setImageDrawable(tackOriginalPic(picNameList.get(9)));
			break;
		
		// Ids other than the ten slots change no picture or highlight, but the attacher has
		// already been rebuilt above.
		default:
			break;
		}
	}

	/** [通过控制inSampleSize压缩图片] */
	public Bitmap ratio(String imgPath, float pixelW, float pixelH) {
		// Decodes a file in two passes. The first pass reads only width and height; the second
		// does a real decode with an integer sample size, so the result comes out roughly within
		// pixelW by pixelH. Returns null if the file cannot be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888, so any
		// transparency in a thumbnail is lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// 先只读取图片尺寸，之后把options.inJustDecodeBounds 设回false
		BitmapFactory.decodeFile(imgPath, options);
		// Without this reset, the second decodeFile would again return only the sizes, and the
		// method would return null.
		options.inJustDecodeBounds = false;
		// If the header cannot be read, both sizes are -1. Neither branch below then applies, and
		// be stays 1.
		int w = options.outWidth;
		int h = options.outHeight;
		int be = 1;
		
		// Landscape images scale by width. Portrait and square images (w <= h) scale by height.
		// Example: a 3000x2000 image with pixelW 120
		// gives 3000 / 120 = 25, and a 1000x2400 image with pixelH 240 gives 2400 / 240 = 10.
		if (w > h && w > pixelW) {
			// The quotient is truncated: a 200x100 picture gives 200 / 120 = 1.66, cast to 1, so
			// it is not reduced.
			be = (int) (options.outWidth / pixelW);
		} else if (w <= h && h > pixelH) {
			be = (int) (options.outHeight / pixelH);
		}
		
		// Keeps the sample size at least 1, the value the decoder treats as no reduction.
		if (be <= 0)
			be = 1;
		
		// The decoder may round the sample size down to a power of two, so 25 can act as 16 and
		// the bitmap can end up larger than the limits.
		options.inSampleSize = be;
		// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		return bitmap;
	}

	@Override
	protected void onResume() {
		// Both lifecycle hooks only pass through to the base class; no state is saved or restored
		// in them.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread, which is why
	 * the views are only touched in onPostExecute.
	 */
	private final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Only the first parameter is used, as the URL. The task returns no result, so
			// onPostExecute receives null.
			loadNetPic(params);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Repeats init's layout choice so the slots are filled again after the fetch; the same
			// non-empty list rule as init applies.
			if (picNameList.size() < 2) {
				setPicOnly();
			} else {
				setPicAll();
			}
		}
		
		private void loadNetPic(String...params) {
			// execute needs at least one argument; this access sits outside the try, so a missing
			// URL is not caught below.
			String urlPath = params[0];
            FileOutputStream stream = null;
            InputStream inputStream = null;
            try {
                URL url = new URL(urlPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // The connect timeout is 5000 ms; no read timeout is set, so a stalled read waits
                // on the platform default.
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                // Only status 200 is read. Any other status leaves the body unread, and the method
                // returns normally.
                if (connection.getResponseCode() == 200) {
                	inputStream = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Reads in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        // Writes only len bytes, because the last chunk usually fills the buffer
                        // only partly.
                        stream.write(buffer, 0, len);
                    }
                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL or a network error, is printed and
                // swallowed, so onPostExecute still runs afterwards.
                e.printStackTrace();
            } finally {
                // Closes the response stream only when the 200 branch opened it; a failure while
                // closing is printed as well.
                try {
                	if (inputStream != null) {
                		inputStream.close();
                	}
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
		}
	}
}
