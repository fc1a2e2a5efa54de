/*
 * Draws the image as a circle that fills the view's shorter side, with an optional ring around it.
 * A filled circle in the border colour is drawn first, then the picture is painted in a smaller
 * circle on top, centre-cropped through a scaled BitmapShader, so only a ring borderWidth wide
 * shows. Non-bitmap drawables are rendered to a bitmap at their intrinsic size. When no bitmap can
 * be had, or the view has no size yet, plain ImageView drawing is used.
 */
package com.js.shiance.app.view.photoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garvirix.ssdsss.R;

/**
 * 圆形头像，可带边框（border_width、border_color）
 */
public class CircularImageView extends ImageView {
	private int borderWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircularImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircularImageView_border_color, 0xffffffff));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		int size = Math.min(getWidth(), getHeight());
		if (bitmap == null || size == 0) {
			super.onDraw(canvas);
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = size / 2f;
		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, radius, borderPaint);
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float inner = radius - borderWidth;
		// The scale maps the bitmap's shorter side onto the inner diameter, and the translate
		// centres the result. Example: a 200×200 view with border 10 gives inner 90; a 400×300
		// bitmap scales by 180/300 = 0.6 to 240×180 and shifts by (-20, 10), which crops the long
		// sides.
		float scale = inner * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, inner, paint);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// A drawable that reports no positive intrinsic size can't be rasterised here, so onDraw
		// falls back to super.onDraw.
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
