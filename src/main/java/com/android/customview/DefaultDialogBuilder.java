/*
 * Builds a DefaultDialog through the AlertDialog.Builder API by forwarding every setter to one
 * dialog made in the constructor, not to the parent builder's own parameters. Each setter returns
 * this for chaining, and the int overloads resolve string resources first. create and
 * getDefaultDialog both hand back that same instance, so settings made after create still reach
 * the dialog.
 */
package com.android.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DefaultDialogBuilder extends AlertDialog.Builder {

	private DefaultDialog md;
	private Context context;

	public DefaultDialogBuilder(Context context, int style) {
		// The style goes only to the DefaultDialog; the parent builder gets just the context, and
		// none of its own state is ever used.
		super(context);
		md = new DefaultDialog(context, style);
		this.context = context;
	}

	public DefaultDialogBuilder setMessage(int message) {
		// Resource IDs are resolved through the stored context, so an unknown ID throws
		// Resources.NotFoundException here rather than at show time.
		md.setMessage(context.getResources().getString(message));
		return this;
	}

	public DefaultDialogBuilder setMessage(CharSequence message) {
		md.setMessage(message);
		return this;
	}

	public DefaultDialogBuilder setTitle(int title) {
		md.setTitle(context.getResources().getString(title));
		return this;
	}

	public DefaultDialogBuilder setTitle(CharSequence title) {
		md.setTitle(title);
		return this;
	}

	public DefaultDialogBuilder setPositiveButton(int positiveButtonText,
			DialogInterface.OnClickListener listener) {
		// Positive, neutral and negative buttons map to setButton, setButton2 and setButton3
		// respectively.
		md.setButton(context.getResources().getString(positiveButtonText),
				listener);
		return this;
	}

	public DefaultDialogBuilder setPositiveButton(
			CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
		md.setButton(positiveButtonText, listener);
		return this;
	}

	public DefaultDialogBuilder setNeutralButton(int neutralButtonText,
			DialogInterface.OnClickListener listener) {
		md.setButton2(context.getResources().getString(neutralButtonText),
				listener);
		return this;
	}

	public DefaultDialogBuilder setNeutralButton(
			CharSequence neutralButtonText, DialogInterface.OnClickListener listener) {
		md.setButton2(neutralButtonText, listener);
		return this;
	}

	public DefaultDialogBuilder setNegativeButton(int negativeButtonText,
			DialogInterface.OnClickListener listener) {
		md.setButton3(context.getResources().getString(negativeButtonText),
				listener);
		return this;
	}
	public DefaultDialogBuilder setNegativeButton(CharSequence negativeButtonText,
			DialogInterface.OnClickListener listener) {
		md.setButton3(negativeButtonText,
				listener);
		return this;
	}
	@Override
	public DefaultDialog create() {
		return md;
	}

	public DefaultDialog getDefaultDialog() {
		return md;
	}
	public void cancle() {
		if(md!=null)
			md.dismiss();
	}
}
