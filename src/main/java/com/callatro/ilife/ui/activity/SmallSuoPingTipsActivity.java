/*
 * Reuses the parental-control tip layout to ask for a lock-screen display permission, rewriting
 * its message and button labels in code. yes sends the user to the system overlay-permission
 * screen for this package, and no records suoping as true in shared preferences. Both close the
 * tip.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.callatro.ilife.R;
import com.callatro.ilife.netty.SharedPreferencesUtils;

public class SmallSuoPingTipsActivity extends Activity{

	TextView tv,no,yes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_parent_tip);
		Intent intent = this.getIntent();
		tv= (TextView) findViewById(R.id.text);
		no = (TextView) findViewById(R.id.tvcancel);
		yes = (TextView) findViewById(R.id.tvok);

		tv.setText("熄屏来电需开启锁屏显示权限");
		no.setText("已设置/没有该权限");
		yes.setText("去设置");

	}

	public void yes(View v){
		try {
			Toast.makeText(SmallSuoPingTipsActivity.this, "请开启锁屏显示", Toast.LENGTH_SHORT).show();
			// The package: URI opens the page for this app; any failure to start it is caught and
			// printed, and the tip still finishes.
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
			startActivityForResult(intent, 0);// 不考虑返回结果
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
		}

	public void no(View view){
		// Stores suoping as true before closing.
		SharedPreferencesUtils.setParam(SmallSuoPingTipsActivity.this,"suoping",true);
		finish();
	}



}
