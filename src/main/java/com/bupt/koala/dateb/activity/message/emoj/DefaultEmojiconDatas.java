/*
 * Loads the emoji set from assets. Each non-blank line of emoji/emoji.config is split on "=>": the
 * left side becomes the emoji text, and the right side names an image under emoji/ that is decoded
 * into a Bitmap. Results live in one static list shared by every caller. getDatas builds it lazily
 * and rebuilds it whenever it is null or empty.
 */
package com.bupt.koala.dateb.activity.message.emoj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DefaultEmojiconDatas {

	private static List<Emojicon> datas;

	public static List<Emojicon> getDatas(Context context) {
		if (datas == null || datas.size() == 0) {
			initEmotionsFromAssets(context);
		}
		return datas;
	}

	/** 从Assets文件夹获取表情图片 */
	public static List<Emojicon> initEmotionsFromAssets(Context context) {
		// The list is replaced before reading, so a reload discards earlier entries. Any
		// exception, including one from a line without "=>", stops the loop, but entries added
		// before it are kept.
		datas = new ArrayList<Emojicon>();
		InputStreamReader is = null;
		BufferedReader br = null;
		try {
			is = new InputStreamReader(context.getResources().getAssets().open("emoji/emoji.config"));
			br = new BufferedReader(is);
			String line = null;
			while (true) {
				line = br.readLine();
				if (line == null) {
					break;
				}
				if (TextUtils.isEmpty(line.trim()))
					continue;
				String[] strings = line.split("=>");
				// Quotes are stripped from both sides and commas from the path, so a line key =>
				// 'name', yields the text key and the path emoji/name.
				String emojiText = strings[0].trim().replaceAll("'", "");
				String path = "emoji/" + strings[1].trim().replaceAll("'", "").replaceAll(",", "");
				
				Bitmap bitmap = findBitmapFromAssetsPath(context, path);
                // Images that fail to open or decode come back null and are skipped rather than
                // added without an icon.
                if (bitmap != null) {
                	datas.add(new Emojicon(emojiText,bitmap));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return datas;
	}


	public static Bitmap findBitmapFromAssetsPath(Context context, String path) {
		InputStream icomingId = null;
		Bitmap bitmap = null;
		try {
			icomingId = context.getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(icomingId);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (icomingId != null) {
					icomingId.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	/**
	 * 重新设置表情图片的大小
	 * @param bitmap RAW图片
	 * @param newHeight new height
	 * @param newWidth new width
	 * @return 新的图片
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int newHeight,int newWidth){
		int oldHeight = bitmap.getHeight();
		int oldWidth = bitmap.getWidth();
		// Width and height are scaled independently, so the aspect ratio is not kept; for example,
		// 64x32 to 32x32 gives a width factor of 0.5 and a height factor of 1.0.
		float scaleHeight = ((float) newHeight) / oldHeight;
		float scaleWidth = ((float) newWidth) / oldWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
	}

}
