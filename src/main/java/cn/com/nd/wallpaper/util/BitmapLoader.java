/*
 * Reads an image file into a Drawable, rescaling narrow images by a factor, and makes lowercase
 * hex MD5 strings. loadDrawable buffers the file, decodes it via decodeBitmap and may scale it.
 * md5Of hashes a URL's bytes through md5Hex.
 */
package cn.com.nd.wallpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapLoader {
	public static final String FORMAT = ".ogg";
	public static final int QUALITY = 60;
	
	private String filePath = CommonPaths.DIR_DEFAULT;
	private String sourceUrl = "";
	private String fileName = "";
	private String dirPath = "";
	private String md5 = "";

	private static Canvas sharedCanvas = new Canvas();

	public BitmapLoader(String filePath, String md5) {
		this.filePath = filePath;
		this.dirPath = "";
		this.fileName = "";
		this.md5 = md5;
	}

	public BitmapLoader(String cacheDir, String picUrl, String dirPath,
			String fileName) {
		filePath = cacheDir;
		this.dirPath = dirPath;
		this.fileName = fileName;
		// A null or empty URL gives an empty key.
		String md5 = md5Of(picUrl);
		this.md5 = md5;
		this.sourceUrl = picUrl;
	}

	public static Drawable loadDrawable(String targetPath, float wh) {
		Bitmap mBitmap;

		byte[] data = null;
		File mTagetDir = new File(targetPath);
		if (mTagetDir.exists()) {
			FileInputStream bs = null;
			try {
				bs = new FileInputStream(mTagetDir);
				ByteArrayOutputStream mArrayOutputStream = new ByteArrayOutputStream(
						1000);
				byte[] mBlock = new byte[1000];

				int mSze = 0;
				// Copies the whole file into memory 1000 bytes at a time until read signals end of
				// stream with -1.
				while ((mSze = bs.read(mBlock)) != -1) {
					mArrayOutputStream.write(mBlock, 0, mSze);
				}

				bs.close();
				mArrayOutputStream.close();
				data = mArrayOutputStream.toByteArray();
			} catch (IOException e) {
				// Any read failure yields null rather than a partial image.
				data = null;
				if (bs != null) {
					try {
						bs.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

		if (data != null) {

			Bitmap tmp = decodeBitmap(data);
			if (tmp == null) {
				return null;
			}
			// Only images narrower than 200 pixels are rescaled, and only by a positive factor;
			// e.g. 100x150 with wh 2.0 becomes 200x300, while wh 0.5 shrinks it to 50x75.
			if (tmp.getWidth() < 200 && wh > 0) {
				mBitmap = Bitmap.createScaledBitmap(tmp,
						(int) (tmp.getWidth() * wh),
						(int) (tmp.getHeight() * wh), true);
				// The source is recycled only when a new bitmap was made, so the bitmap being
				// returned is not freed here.
				if (mBitmap != tmp) {
					BitmapUtil.recycleBitmap(tmp);
				}
			} else {
				mBitmap = tmp;
			}

			// If scaling returned the source itself, for example with wh of 1, that bitmap is
			// kept; a recycled result still gives null.
			if (mBitmap.isRecycled()) {
				return null;
			}

			return new BitmapDrawable(mBitmap);
		}
		return null;
	}

	public static Bitmap decodeBitmap(byte[] data) {
		// BitmapFactory returns null for bytes it cannot decode.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static String md5Of(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}
		LogUtil.log("BitmapToolkit", "Md5" + url + "  " + md5Hex(url.getBytes()));
		return md5Hex(url.getBytes());
	}

	public static String md5Hex(byte[] data) {
		if (data == null) {
			return "";
		}

		String hashCode = "";
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			for (int i = 0; i < digest.length; i++) {
				// Adding 256 forces three hex digits, then the leading one is dropped to keep two;
				// byte 0x0A gives 266, "10a", then "0a".
				hashCode = hashCode
						+ Integer.toString((digest[i] & 0xFF) + 256, 16).substring(1);
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the empty string is returned.
			e.printStackTrace();
		}
		return hashCode;
	}
}
