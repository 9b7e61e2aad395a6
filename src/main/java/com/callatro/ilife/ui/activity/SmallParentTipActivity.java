/*
 * Asks whether to turn on parental control for an app, using the app name and the usage seconds
 * from the launching intent. yes opens ParentcontrolActivity and closes the tip; no only closes
 * it.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callatro.ilife.R;

public class SmallParentTipActivity extends Activity{

	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_parent_tip);
		Intent intent = SmallParentTipActivity.this.getIntent();
		tv= (TextView) findViewById(R.id.text);

		// time must be an integer string of seconds, and dividing by 3600f gives hours shown to
		// one decimal: "5400" gives 1.5. A missing or non-numeric extra makes parseInt throw.
		tv.setText("<"+intent.getStringExtra("appname")+">已使用"+ String.format("%1.1f",Integer.parseInt(intent.getStringExtra("time"))/3600f)+"小时,是否使用家长控制");

	}

	public void yes(View v){
		this.startActivity(new Intent(this, ParentcontrolActivity.class));
		finish();
		}

	public void no(View view){
		finish();
	}



}
