/*
 * Loads the image named by the intent's path extra, cuts out its centred square, scales that to
 * SIZE pixels a side and shows it. OK writes the square as a JPEG and returns that file's path;
 * cancel or back return RESULT_CANCELED. onCreate builds cropped once and finishes straight away
 * when the image can't be read. onDestroy detaches cropped from the view and recycles it.
 */
package com.he.hswinner.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.he.hswinner.R;
import com.he.hswinner.until.StoragePaths;
import com.he.hswinner.until.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取头像: takes the image named by the "path" extra, cuts the largest centred square out of it,
 * scales it to SIZE x SIZE and, on 确定, saves it as a JPEG under StoragePaths.appDir and returns
 * RESULT_OK with the saved file's path in the "path" extra (PersonalInfoActivity uploads it).
 */
public class CropImageActivity extends Activity implements OnClickListener {

	/** 头像边长 (px) */
	static final int SIZE = 200;

	private LinearLayout backLayout;
	private ImageView cropImage;
	private Button okButton;
	private Button cancelButton;

	/** 截取后的图片 */
	private Bitmap cropped;

	/**
	 * Returns null when the file can't be opened. With inJustDecodeBounds set, the decoder only
	 * fills opts.outWidth and outHeight and returns null, so in that mode callers read the
	 * options, not the result.
	 */
	private static Bitmap decode(String path, BitmapFactory.Options opts) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Bitmap loadSquare(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		// Decode at no less than SIZE on the short side, halving while that still holds.
		int side = Math.min(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Example: a short side of 1000 goes 1000/2=500 to sample 2, then 1000/4=250 to sample 4,
		// then 1000/8=125 < 200 and stops. The decoded short side is about 250, still at least
		// SIZE. An image smaller than SIZE keeps sample 1 and is scaled up.
		while (side / (sample * 2) >= SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap source = decode(path, opts);
		if (source == null) {
			return null;
		}
		// The side is taken again from the decoded bitmap, not the bounds, because the crop must
		// fit the pixels actually decoded.
		side = Math.min(source.getWidth(), source.getHeight());
		// The offsets centre the square; a 250x400 bitmap is cut at (0, 75).
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		Bitmap result = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		// createBitmap and createScaledBitmap can hand back their input unchanged. Recycling only
		// a distinct object keeps the bitmap that is returned alive.
		if (square != source) {
			source.recycle();
		}
		if (result != square) {
			square.recycle();
		}
		return result;
	}

	/**
	 * Returns null if the folder can't be made, the file can't be opened or compress fails. The
	 * millisecond timestamp gives each save a new file name.
	 */
	private String save(Bitmap bitmap) {
		File dir = new File(StoragePaths.appDir + "/");
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e("创建本地文件", "失败");
			return null;
		}
		String path = StoragePaths.appDir + "/" + "crop_" + System.currentTimeMillis() + ".jpg";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_ok:
			String path = save(cropped);
			if (path == null) {
				ToastUtil.showShort(this, "图片保存失败");
				break;
			}
			Intent data = new Intent();
			data.putExtra("path", path);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.crop_cancel:
		case R.id.layout_index_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop_image);
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		cropImage = (ImageView) findViewById(R.id.crop_image);
		okButton = (Button) findViewById(R.id.crop_ok);
		cancelButton = (Button) findViewById(R.id.crop_cancel);
		backLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// A missing extra skips decoding and takes the same not-found path as an unreadable file.
		String path = getIntent().getStringExtra("path");
		cropped = path != null ? loadSquare(path) : null;
		if (cropped == null) {
			ToastUtil.showShort(this, "图片未找到");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropImage.setImageBitmap(cropped);
	}

	@Override
	protected void onDestroy() {
		if (cropped != null) {
			// The view lets go of the bitmap before it is recycled, so it never draws a recycled
			// one.
			cropImage.setImageBitmap(null);
			cropped.recycle();
			cropped = null;
		}
		super.onDestroy();
	}
}
