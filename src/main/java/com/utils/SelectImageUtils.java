/*
 * Lets the user take or pick a photo and turns it into a JPEG file. showChooseImgDialog shows a
 * full-screen popup whose buttons start the camera or gallery on the given activity with request
 * codes 1 and 2. The activity must then pass its onActivityResult data to doResult. doResult reads
 * a bitmap according to the code, writes it to a timestamp-named file and hands the file, bitmap
 * and path to the listener. The activity field is shared by both steps, and the last dialog call
 * replaces it.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvivo.config.CommentString;
import com.jalrelix.hive.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择头像/证件照片：拍照或从相册选取，结果压缩保存为文件
 */
public class SelectImageUtils {

	/**
	 * Request codes for startActivityForResult. doResult must receive the same requestCode to know
	 * how to read the returned data.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int GALLERY_PIC = 2;

	private Activity activity;
	private PopupWindow popupWindow;

	public interface OnGetPhotoListener {
		void onGetPhoto(File file, Bitmap bitmap, String path);
	}

	public SelectImageUtils(Activity activity) {
		this.activity = activity;
	}

	/** 弹出选择框：拍照 / 相册 / 取消 */
	public void showChooseImgDialog(final Activity activity) {
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_selectpic, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every click closes the popup, including clicks on the background layout and the
				// cancel button. Only the two photo buttons then launch anything.
				popupWindow.dismiss();
				switch (v.getId()) {
				case R.id.camera_btn_ps:
					activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
					break;
				case R.id.choosepic_btn_ps:
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					activity.startActivityForResult(intent, GALLERY_PIC);
					break;
				default:
					break;
				}
			}
		};
		view.findViewById(R.id.popwinddow_rl_ps).setOnClickListener(listener);
		view.findViewById(R.id.camera_btn_ps).setOnClickListener(listener);
		view.findViewById(R.id.choosepic_btn_ps).setOnClickListener(listener);
		view.findViewById(R.id.cancel_btn_ps).setOnClickListener(listener);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/** 处理onActivityResult，取得照片时回调；取消或无数据时什么也不做 */
	public void doResult(int requestCode, Intent data, OnGetPhotoListener listener) {
		// When data is null, nothing is saved and the listener is not called.
		if (data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == TAKE_PICTURE) {
				Bundle extras = data.getExtras();
				// The camera intent sets no output location, so the photo arrives as a small
				// bitmap in the "data" extra.
				if (extras != null && extras.get("data") instanceof Bitmap) {
					bitmap = (Bitmap) extras.get("data");
				}
			} else if (requestCode == GALLERY_PIC && data.getData() != null) {
				// Gallery results carry a content URI, which is read through the content resolver.
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (bitmap == null) {
				return;
			}
			File dir = new File(Environment.getExternalStorageDirectory() + CommentString.ICON_PATH);
			// If the external folder cannot be created, the app cache directory is used instead.
			if (!dir.exists() && !dir.mkdirs()) {
				dir = activity.getCacheDir();
			}
			// Millisecond timestamp names keep successive photos from overwriting each other,
			// unless two are saved in the same millisecond.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// The bitmap is re-encoded at quality 80 whatever its source. The listener gets the
			// bitmap in memory, not one read back from the file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			listener.onGetPhoto(file, bitmap, file.getAbsolutePath());
		} catch (Exception e) {
			// Any I/O or decoding failure is only printed, and the listener is then not called.
			e.printStackTrace();
		}
	}
}
