/*
 * Turns the typed network name and password into a Wi-Fi QR string and draws it at two thirds of
 * the screen width. createQRImage is static and package-visible, and ShareActivity also uses it
 * for its own code.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callatro.ilife.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Wi-Fi setup of the robot: the network name and password become a standard Wi-Fi QR code
 * ("WIFI:T:WPA;S:name;P:password;;") shown on screen for the robot's camera to scan.
 */
public class WifiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        ((TextView) findViewById(R.id.bbtv_title)).setText(getString(R.string.pairnetwork));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText ssid = findViewById(R.id.ssid);
        final EditText password = findViewById(R.id.et);
        final ImageView qrcode = findViewById(R.id.erweima);
        findViewById(R.id.sendwifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ssid.getText().toString();
                // With no name the click does nothing, and any earlier image stays.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                String pwd = password.getText().toString();
                // An empty password gives the open form. For example, the name Home gives
                // "WIFI:T:nopass;S:Home;;".
                String text = TextUtils.isEmpty(pwd)
                        ? "WIFI:T:nopass;S:" + escape(name) + ";;"
                        : "WIFI:T:WPA;S:" + escape(name) + ";P:" + escape(pwd) + ";;";
                // The size is two thirds of the screen width in pixels; for example, a width of
                // 1080 gives 720.
                qrcode.setImageBitmap(createQRImage(text, getResources().getDisplayMetrics().widthPixels * 2 / 3));
            }
        });
    }

    /** Backslash before the characters the Wi-Fi QR format reserves. */
    private static String escape(String value) {
        // Each backslash, semicolon, comma, colon or double quote gets a backslash in front of it.
        // For example, a;b becomes a\;b.
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    /** A black-on-white QR code of text, size by size pixels. */
    static Bitmap createQRImage(String text, int size) {
        try {
            // The UTF-8 hint lets names outside ASCII be encoded. The writer scales the code to
            // fill size by size.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Pixels are stored row by row: pixel (x, y) sits at y * size + x.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 is enough, since only black and white are used.
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            // On failure the caller gets null, and setImageBitmap(null) leaves the view empty.
            return null;
        }
    }
}
