/*
 * Mutable holder pairing a drawable icon with a flag string and a selected mark.
 */
package com.brilenor.app.chatkeyboard.model;

import android.graphics.drawable.Drawable;

	public class ImageModel {
		public String flag = null;
		public Drawable icon = null;
		public boolean isSelected = false;
	}
