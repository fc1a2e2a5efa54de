// Stand-in for the MuPDF viewer (com.artifex.mupdf), a PDF renderer that is not rebuilt here: a
// plain screen that opens the PDF file it is handed (the intent's data) and shows its name.
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		File file = new File(uri == null || uri.getPath() == null ? "" : uri.getPath());
		TextView name = new TextView(this);
		name.setGravity(Gravity.CENTER);
		byte[] head = new byte[4];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				in.read(head);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			head = new byte[0];
		}
		// A PDF file starts with "%PDF".
		name.setText((new String(head).equals("%PDF") ? "" : "无法打开 ") + file.getName());
		setContentView(name);
	}
}
