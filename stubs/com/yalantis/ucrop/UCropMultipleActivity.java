// Stand-in for com.yalantis.ucrop (not served by any registry): shows the first image of
// "com.yalantis.ucrop.CropTotalDataSource" (file paths); its button centre-crops every image to the first ratio of
// "com.yalantis.ucrop.MultipleAspectRatio", saves the JPEGs in the cache folder and returns RESULT_OK with extra
// "output", a JSON array of {"outPutPath": path}. Back cancels.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yalantis.ucrop.model.AspectRatio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UCropMultipleActivity extends Activity {
    private ArrayList<String> paths;
    private AspectRatio ratio;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra("com.yalantis.ucrop.CropTotalDataSource");
        ratio = ((ArrayList<AspectRatio>) getIntent().getSerializableExtra("com.yalantis.ucrop.MultipleAspectRatio")).get(0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(paths.get(0)));
        Button crop = new Button(this);
        crop.setText(ratio.getTitle());
        crop.setOnClickListener(v -> cropAll());
        root.addView(crop);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Each image gets the same automatic centre crop at the first ratio, whereas uCrop lets the
     * user move and scale the image before cropping.
     */
    private void cropAll() {
        try {
            File dir = new File(getCacheDir(), "ucrop");
            dir.mkdirs();
            JSONArray output = new JSONArray();
            for (String path : paths) {
                Bitmap cropped = centerCrop(BitmapFactory.decodeFile(path));
                File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName());
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                }
                output.put(new JSONObject().put("outPutPath", out.getAbsolutePath()));
            }
            setResult(RESULT_OK, new Intent().putExtra("output", output.toString()));
            finish();
        } catch (IOException | JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /** The largest centred part of the bitmap with the ratio x:y. */
    private Bitmap centerCrop(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int x = ratio.getAspectRatioX();
        int y = ratio.getAspectRatioY();
        // For 4000x3000 at 1:1, 4000 > 3000, so cw = 3000 and the crop starts at x = 500; the long
        // products keep w*y from overflowing int.
        if ((long) w * y > (long) h * x) {
            int cw = (int) ((long) h * x / y);
            return Bitmap.createBitmap(src, (w - cw) / 2, 0, cw, h);
        }
        int ch = (int) ((long) w * y / x);
        return Bitmap.createBitmap(src, 0, (h - ch) / 2, w, ch);
    }
}
