/*
 * Builds dialogs without showing them: a loading dialog with an animated image, and variants of
 * one rounded layout that differ in title, texts, OK action and whether Cancel is shown.
 * roundDialog does the shared work: it fills title and message, replaces button texts only when
 * given, wires OK to the caller's listener, and either wires Cancel to dismiss or hides it.
 */
package com.js.shiance.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;

/** The app's dialogs; the caller shows them. */
public class PromptManager {

	/** A turning image over the text msg; back closes it, a touch outside does not. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Back dismisses it, but a touch outside is ignored.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}

	/** Title, message, and OK (runs ok) and Cancel (closes). */
	public static Dialog myRoundDialog1(Context context, String title, String msg, View.OnClickListener ok) {
		// Null button texts keep the layout's default labels.
		return roundDialog(context, title, msg, null, null, ok, true);
	}

	/** Title, message and one OK button that runs ok. */
	public static Dialog myRoundSureDialog(Context context, String title, String msg, View.OnClickListener ok) {
		return roundDialog(context, title, msg, null, null, ok, false);
	}

	/** Tells that a barcode typed by hand has 8, 12, 13 or 14 digits. */
	public static Dialog showScanManualDialog(Context context) {
		// A one-element array lets the listener reach the dialog, which does not exist yet when
		// the listener is built; the listener reads it only after roundDialog has returned.
		final Dialog[] d = new Dialog[1];
		d[0] = roundDialog(context, "提示信息", "商品条码格式不正确，请输入8位、12位、13位或14位数字条码", null, null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d[0].dismiss();
					}
				}, false);
		return d[0];
	}

	/** An update offer; code "202" is an update that must be taken, so it has no cancel. */
	public static Dialog myUpdateDialog(Context context, String title, String message, String code,
			String cancelText, String okText, View.OnClickListener ok) {
		// For code "202" Cancel is hidden and back cannot close the dialog, so only OK leaves it;
		// any other code, null included, allows cancelling.
		Dialog dialog = roundDialog(context, title, message, cancelText, okText, ok, !"202".equals(code));
		if ("202".equals(code)) {
			dialog.setCancelable(false);
		}
		return dialog;
	}

	private static Dialog roundDialog(Context context, String title, String msg, String cancelText,
			String okText, View.OnClickListener ok, boolean withCancel) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.myrounddialog, null);
		((TextView) v.findViewById(R.id.dialog_title)).setText(title);
		((TextView) v.findViewById(R.id.dialog_message)).setText(msg);
		TextView commit = (TextView) v.findViewById(R.id.dialog_commit);
		TextView cancel = (TextView) v.findViewById(R.id.dialog_cancel);
		if (!TextUtils.isEmpty(okText)) {
			commit.setText(okText);
		}
		if (!TextUtils.isEmpty(cancelText)) {
			cancel.setText(cancelText);
		}
		// OK never dismisses by itself; the caller's listener must close the dialog when it should
		// close.
		commit.setOnClickListener(ok);
		if (withCancel) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		} else {
			cancel.setVisibility(View.GONE);
		}
		dialog.setContentView(v);
		return dialog;
	}
}
