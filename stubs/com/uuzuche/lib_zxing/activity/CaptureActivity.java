// Stand-in for com.uuzuche.lib_zxing (not served by any registry). A camera is a device, so this screen does not
// scan: it takes the code's text in a field, and its button returns it as the scan result — RESULT_OK with extras
// "result_type" 1 and "result_string" the text, or "result_type" 2 (failed) when the field is empty.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("QR code content");
        EditText input = new EditText(this);
        input.setSingleLine();
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            String text = input.getText().toString();
            Bundle result = new Bundle();
            result.putInt("result_type", text.isEmpty() ? 2 : 1);
            result.putString("result_string", text);
            setResult(RESULT_OK, new Intent().putExtras(result));
            finish();
        });
        root.addView(hint);
        root.addView(input);
        root.addView(done);
        setContentView(root);
    }
}
