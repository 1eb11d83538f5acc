/*
 * Keeps a key-value map in memory and stores it as one Java-serialized map file, by default under
 * CommonPaths.LOCK_SHAREDPREFERENCES_DIR. The constructor loads any existing file into mDataMap.
 * set, get and clear touch only memory, and nothing is written until commit serializes the whole
 * map back. Reading and writing run only when external storage reports MEDIA_MOUNTED; otherwise
 * the map starts empty and commit does nothing.
 */
package com.baidu.screenlock.core.common.manager;

import android.os.Environment;

import com.baidu.screenlock.core.common.constants.CommonPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地化存储，可用来存储锁屏信息完成简单的持久化
 */

public class NativeInfoManager {

	/** 信息保存目录*/
	private String mDataPath = CommonPaths.LOCK_SHAREDPREFERENCES_DIR;
	
	/** 信息保存文件名称*/
	private String mName = "";
	/**
	 * Values must be Serializable for commit to write the file; a failure is only printed.
	 */
	private Map<String, Object> mDataMap = new HashMap<String, Object>();

	public NativeInfoManager(String name){
		// The public constructor always passes a null directory, so the default path is used.
		this(null, name);
	}

	/**
	 * @param dir 存储目录，可为空
	 * @param name 存储文件名称，为空则会有默认名称
	 */
	private NativeInfoManager(String dir, String name) {
		// A given directory is used only if it already exists as a directory.
		if (dir != null && new File(dir).isDirectory()) {
			mDataPath = dir;
		}

		if (name == null || "".equals(name.trim())) {
			mName = "myNativeInfoManager";
		} else {
			mName = name;
		}

		Map<String, Object> obj = getNativeInfo(mDataPath, mName);

		if (obj != null) {
			mDataMap.clear();
			mDataMap.putAll(obj);
		}
	}

	/**
	 * 读取本地数据
	 * @param dir
	 * @param name
	 */
	private Map<String, Object> getNativeInfo(String dir, String name) {
		if (java.lang.Boolean.valueOf(android.os.Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()))) {
			ObjectInputStream fs = null;
			FileInputStream fis = null;
			try {
				File file = new File(dir);
				if (!file.exists()) {
					file.mkdirs();
				}
				// The path is plain concatenation, so the directory string must end with a
				// separator.
				fis = new FileInputStream(dir + name);
				fs = new ObjectInputStream(fis);
				return (Map<String, Object>) fs.readObject();
			} catch (FileNotFoundException e) {
				// A missing file is the normal first-run case and quietly leaves the map empty.
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Closing the ObjectInputStream also closes the stream beneath it, so fis is
				// closed directly only when the wrapper was never built.
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} else if (fis != null) {
					try {
						fis.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}

		}
		return null;
	}

	/**
	 * 保存数据
	 * @param dir
	 * @param name
	 * @param daMap
	 */
	private void saveNativeInfo(String dir, String name,
			Map<String, Object> daMap) {
		if (java.lang.Boolean.valueOf(android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState()))) {
			ObjectOutputStream fos = null;
			try {
				// The file is overwritten whole; its directory was created by getNativeInfo during
				// construction.
				fos = new ObjectOutputStream(new FileOutputStream(dir + name));
				fos.writeObject(daMap);

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void set(String key, Object object) {
		mDataMap.put(key, object);
	}

	public Object get(String key) {
		return mDataMap.get(key);
	}

	public void commit() {
		saveNativeInfo(mDataPath, mName, mDataMap);
	}

	/**
	 * Only memory is cleared; a later commit writes an empty map to the file.
	 */
	public void clear() {
		mDataMap.clear();
	}

}
