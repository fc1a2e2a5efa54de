/*
 * Holds the image and three text views of one reused row.
 */
package com.garvirix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder 用来存储有可能被复用的视图.
 */

class ViewHolder {
	ImageView mImage;
	TextView mName;
	TextView mSize;
	TextView mVer;
}
