/*
 * onCreate decodes the file named by the "path" extra into a centre square of at most SIZE pixels
 * and shows it; the two buttons then end the activity through onClick. The result code is always
 * RESULT_OK, so callers tell the outcomes apart only by which extra is present. When decoding
 * fails, the confirm button is disabled, so onClick writes a file only when a cropped bitmap
 * exists.
 */
package com.js.shiance.app.view.photoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garvirix.ssdsss.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像: shows the square cut from the middle of the picture in extra "path". 确定 saves it
 * and returns its file in "path"; 取消 returns "cancel", so the caller lets the user pick again.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	/** The side of the saved square, in pixels. */
	private static final int SIZE = 300;

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		Button btn_crop_cancel = (Button) findViewById(R.id.btn_crop_cancel);
		Button btn_crop_sure = (Button) findViewById(R.id.btn_crop_sure);
		btn_crop_cancel.setOnClickListener(this);
		btn_crop_sure.setOnClickListener(this);
		cropped = crop(getIntent().getStringExtra("path"));
		if (cropped != null) {
			((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(cropped);
		} else {
			btn_crop_sure.setEnabled(false);
		}
	}

	/** The middle square of the picture, scaled to SIZE; null if it can't be read. */
	private static Bitmap crop(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so no pixels are held while the sample size
		// is chosen.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.min(options.outWidth, options.outHeight);
		if (side <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the halved short side still reaches SIZE. Example: for
		// 4000×3000, side 3000 steps through 2, 4 and 8, then stops because 3000/16 = 187 is below
		// 300; the decode then comes out at about 500×375.
		while (side / (options.inSampleSize * 2) >= SIZE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		// Smaller squares are never enlarged: a 150-pixel square stays 150 pixels.
		return Bitmap.createScaledBitmap(square, Math.min(side, SIZE), Math.min(side, SIZE), true);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		switch (v.getId()) {
		case R.id.btn_crop_sure:
			// The timestamp in the name gives each save its own file in the app's private files
			// directory.
			File file = new File(getFilesDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				data.putExtra("path", file.getAbsolutePath());
			} catch (IOException e) {
				data.putExtra("cancel", "cancel");
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			data.putExtra("cancel", "cancel");
			break;
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
