/*
 * Collects a province, city and county in three fields, prefilled from the extras "province",
 * "city" and "country". On OK it returns them joined with hyphens; for example, the inputs A, B
 * and C give "A-B-C".
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 填写所在地：省、市、县，确定后返回 PERSON_ADDR_NAME = "省-市-县"
 */
public class DialogProvinceActivity extends Activity {

	private EditText et_province, et_city, et_county;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_province);
		et_province = (EditText) findViewById(R.id.et_province);
		et_city = (EditText) findViewById(R.id.et_city);
		et_county = (EditText) findViewById(R.id.et_county);
		Bundle bd = getIntent().getExtras();
		// Launching without extras leaves all three fields empty, and a missing key also sets
		// empty text.
		if (bd != null) {
			et_province.setText(bd.getString("province"));
			et_city.setText(bd.getString("city"));
			et_county.setText(bd.getString("country"));
		}
		Button ok = (Button) findViewById(R.id.btn_province_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String province = et_province.getText().toString().trim();
				String city = et_city.getText().toString().trim();
				String county = et_county.getText().toString().trim();
				// The values are trimmed first, so a field holding only spaces counts as empty. In
				// that case a toast is shown, no result is set and the screen stays open.
				if ("".equals(province) || "".equals(city) || "".equals(county)) {
					Toast.makeText(DialogProvinceActivity.this, "请填写省、市、县", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("PERSON_ADDR_NAME", province + "-" + city + "-" + county);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
