/*
 * Shows a screen with three buttons (back, new and main), and onCreate gives each its own click
 * listener built with this activity.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.widget.Button;

public class NoSMSActivity extends BaseFragmentActivity {
	private Button backBtn;
	private Button newBtn;
	private Button mainBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_sms);

		backBtn = (Button) findViewById(R.id.btn_no_sms_back);
		newBtn = (Button) findViewById(R.id.btn_no_sms_new);
		mainBtn = (Button) findViewById(R.id.btn_no_sms_main);

		backBtn.setOnClickListener(new NoSmsBackListener(this));
		newBtn.setOnClickListener(new NoSmsFundListener(this));
		mainBtn.setOnClickListener(new NoSmsMainListener(this));

	}
}
