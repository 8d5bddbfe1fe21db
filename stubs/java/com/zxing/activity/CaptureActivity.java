// Stand-in for the QR code scanner's capture screen (a camera and a decoding library, which can't be had here):
// a plain screen where the scanned text is typed; "确定" returns it as the extra "result" with RESULT_OK,
// as the scanner does for the screen that started it with startActivityForResult.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rennevan.visit.R;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = ((EditText) findViewById(R.id.input_edit)).getText().toString().trim();
				if (text.isEmpty()) return;
				setResult(RESULT_OK, new Intent().putExtra("result", text));
				finish();
			}
		});
	}
}
