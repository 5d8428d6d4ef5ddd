/*
 * Loads the image at "path", reduced by a power-of-two sample size, and shows it. The OK button
 * cuts the largest centered square, scales it to SIZE pixels per side and writes it as JPEG,
 * quality 90, to a fixed file in the cache directory. A first decode reads only the bounds to pick
 * the sample size, and a second decode makes the bitmap that crop uses. A load failure shows a
 * toast and closes the screen before crop can run.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.utils.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像: 取 "path" 图片居中的正方形, 缩成 300x300 存为 jpg, 以 RESULT_OK 返回 "cropImagePath"
 */
public class CropImageActivity extends BaseActivity {
    /**
     * Edge length of the output square, in pixels.
     */
    private static final int SIZE = 300;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_crop_image);
        setTitleRes(R.string.crop_image);
    }

    @Override
    protected void initViews() {
        super.initViews();
        String path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 按2的幂缩小读入, 短边保留至少 2 倍目标尺寸
        options.inSampleSize = 1;
        // Example: a 4000x3000 image has a short side of 3000. 3000/2=1500 and 3000/4=750 are both
        // at least 600, so the size doubles twice. 3000/8=375 stops the loop at 4, giving 1000x750
        // with a short side of 750.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SIZE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // A missing path or an undecodable file both leave bitmap null.
        bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            ToastHelper.showToast(this, R.string.me_update_avatar_fail);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image_iv)).setImageBitmap(bitmap);
        findViewById(R.id.crop_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: for 1000x750 the side is 750 and the square starts at x=125, y=0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        // The file name is the same every time, so each crop overwrites the last one.
        File file = new File(getCacheDir(), "crop_avatar.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The result is set only after the file is written and closed without an exception.
            setResult(RESULT_OK, new Intent().putExtra("cropImagePath", file.getPath()));
        } catch (IOException e) {
            ToastHelper.showToast(this, R.string.me_update_avatar_fail);
        }
        // Finishes in both cases. On IOException no result is set, so the caller gets
        // RESULT_CANCELED.
        finish();
    }
}
