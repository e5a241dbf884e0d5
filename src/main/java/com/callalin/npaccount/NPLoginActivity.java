/*
 * Collects an id and password in two fields. Login, bound as a click handler, refuses an empty
 * field with a toast. Otherwise it finishes with RESULT_OK and both values as the "id" and
 * "password" extras that NPAccount.onActivityResult reads.
 */
package com.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * NX account sign-in form: returns RESULT_OK with the "id" and "password" extras; back returns
 * RESULT_CANCELED.
 */
public class NPLoginActivity extends Activity {
	private EditText idText;
	private EditText passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nplogin);
		idText = findViewById(R.id.nplogin_id);
		passwordText = findViewById(R.id.nplogin_pw);
	}

	public void Login(View view) {
		String id = idText.getText().toString();
		String password = passwordText.getText().toString();
		// Empty input keeps the screen open and sets no result, so the caller never gets a blank
		// sign-in.
		if (id.isEmpty() || password.isEmpty()) {
			Toast.makeText(getApplicationContext(), NPStringResource.getText(getApplicationContext(), R.string.nplogin_empty_error), Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("id", id).putExtra("password", password));
		finish();
	}
}
