/*
 * Wraps a host Context so code loaded from a plugin file sees that plugin's assets, resources,
 * theme and package name. The constructor builds an AssetManager aimed at the plugin path through
 * the hidden addAssetPath method. It then builds Resources over it with the host's display metrics
 * and configuration, and a Theme from those Resources. getAssets, getResources and getTheme return
 * these objects instead of the host's. Shared-preference names get a per-plugin prefix so plugins
 * do not share files in the host's storage.
 */
package com.baidu.screenlock.core.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Method;

public class PluginContext extends ContextThemeWrapper {
	private static final String SP_PREFIX = "plugin.sp.";
	private AssetManager mAssetManager = null;
	private Resources mResources = null;
	private Resources.Theme mTheme = null;
	private String mPluginPackageName = "";
	private int mPluginThemeResId = -1;

	public PluginContext(Context base, int themeres, String pluginPath,
			String pluginPackageName) {
		super(base, themeres);
		// The order is required: Resources need the AssetManager and the Theme needs the
		// Resources. mPluginPackageName is still empty while these run.
		mAssetManager = initPluginAssetManager(pluginPath);
		mResources = initPluginResources(base, mAssetManager);
		mTheme = initPluginTheme(mResources);
		mPluginPackageName = pluginPackageName;
	}

	private AssetManager initPluginAssetManager(String pluginPath) {
		AssetManager assetManager = null;
		try {
			// Returns null when any reflective step throws.
			assetManager = AssetManager.class.newInstance();
			Method addAssetPath = AssetManager.class.getDeclaredMethod(
					"addAssetPath", String.class);
			addAssetPath.setAccessible(true);
			addAssetPath.invoke(assetManager, pluginPath);
		} catch (Exception e) {
			assetManager = null;
			e.printStackTrace();
		}
		return assetManager;
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		Log.e("asd", "PluginContext getSharedPreferences=="+mPluginPackageName+name);
		// For plugin "a.b" and name "cfg", the host file is "plugin.sp.a.b.cfg".
		return super.getSharedPreferences(SP_PREFIX + mPluginPackageName + "."
				+ name, mode);
	}

	@Override
	public Context getApplicationContext() {
		Log.e("asd", "PluginContext getApplicationContext===="+super.getApplicationContext());
		return super.getApplicationContext();
	}

	@Override
	public String getPackageName() {
		Log.e("asd", "PluginContext getPackageName===="+mPluginPackageName);
		// Reports the plugin's package rather than the host's.
		return mPluginPackageName;
	}

	private Resources initPluginResources(Context context,
			AssetManager assetManager) {
		// Host metrics and configuration make plugin resources resolve for the same screen and
		// locale.
		Resources newRes = new Resources(assetManager, context.getResources()
				.getDisplayMetrics(), context.getResources()
				.getConfiguration());
		return newRes;
	}

	private Resources.Theme initPluginTheme(Resources res) {
		Resources.Theme plugintheme = res.newTheme();
		// Resolves the platform's base Theme style id by reflection; the id is -1 if the lookup
		// fails.
		mPluginThemeResId = getResId("com.android.internal.R.style.Theme");
		plugintheme.applyStyle(mPluginThemeResId, true);
		return plugintheme;
	}

	// Resolves a name like "pkg.R.type.key" through reflection on the R class
	private int getResId(String id) {
		// For "com.android.internal.R.style.Theme" this yields class
		// "com.android.internal.R$style" and field "Theme", whose static int is read; any failure
		// gives -1.
		String packageNameStr = id.substring(0,
				id.indexOf(".R.") + ".R".length());
		String strKey = id.substring(id.lastIndexOf(".") + 1, id.length());
		String strType = id.substring(0, id.lastIndexOf("."));
		strType = strType.substring(strType.lastIndexOf(".") + 1,
				strType.length());
		int resID = -1;
		try {
			resID = Class.forName(packageNameStr + "$" + strType)
					.getDeclaredField(strKey).getInt(null);
		} catch (Throwable e) {
			resID = -1;
			e.printStackTrace();
		}
		return resID;
	}

	@Override
	public Resources.Theme getTheme()
	{
		return mTheme;
	}

	@Override
	public AssetManager getAssets()
	{
		Log.e("asd", "PluginContext AssetManager==="+mAssetManager);
		return mAssetManager;
	}

	@Override
	public Resources getResources()
	{
		return mResources;
	}
}
