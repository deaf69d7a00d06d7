/*
 * Lets the user pick a login method and reports the choice only through the result code. The click
 * handlers return RESULT_GSMNO or RESULT_PARTICIPANT, and back returns RESULT_CANCELED.
 */
package com.sysabex.akademim.login;

import android.os.Bundle;
import android.view.View;

import com.sysabex.akademim.BaseActivity;
import com.sysabex.akademim.R;

public class LoginMethodActivity extends BaseActivity {

	public static final int RESULT_CANCELED = 113;
	public static final int REQUEST_METHOD = 104;
	public static final int RESULT_GSMNO = 105;
	public static final int RESULT_PARTICIPANT = 106;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMainLayout(R.layout.activity_loginmethod);
		super.onCreate(savedInstanceState);
	}

	public void onGsmNoClick(View v) {
		setResult(RESULT_GSMNO);
		finish();
	}

	public void onParticipantClick(View v) {
		setResult(RESULT_PARTICIPANT);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller sees
		// this code.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

}
