/*
 * Exposes the lock-screen settings to other processes through a ContentProvider, keyed by the URI
 * path. query returns a single row: the path name and either 1/-1 for a boolean setting or the
 * custom background parameter from SettingsConfig. update writes a boolean for the lock-enabled
 * and sound paths into LockSettings, then notifies observers of the URI. insert, delete and
 * getType do nothing.
 */
package com.dalneno.sdk.lock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.sdk.lock.settings.LockSettings;

public class LockProvider extends ContentProvider {
    public LockProvider() {
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Answers a one-row cursor with the columns NAME and RESULT for each known path. An unknown
     * path gets a cursor with those columns and no rows.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder) {
        String ColumName_Name = "NAME";
        String ColumName_Result = "RESULT";
        MatrixCursor cursor = new MatrixCursor(new String[]{ColumName_Name, ColumName_Result});

        String path = uri.getPath();
        if (LockPreferences.PATH_LOCK_ENABLED.equals(path)) {
            // Booleans are encoded as 1 for true and -1 for false, not 0, so readers must test for
            // 1.
            cursor.addRow(new Object[]{
                    LockPreferences.PATH_LOCK_ENABLED,
                    LockSettings.get(getContext()).isEnabled() ? 1 : -1});
        } else if (LockPreferences.PATH_SOUND_ENABLED.equals(path)) {
            cursor.addRow(new Object[]{
                    LockPreferences.PATH_SOUND_ENABLED,
                    LockSettings.get(getContext()).isSoundEnabled() ? 1 : -1});
        } else if (LockPreferences.PATH_BACKGROUND_PARAM.equals(path)) {
            cursor.addRow(new Object[]{
                    LockPreferences.PATH_BACKGROUND_PARAM,
                    SettingsConfig.getInstance(getContext()).getCustomizeBackgroundParam()});
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String ColumName_Value = "VALUES";
        // The caller must supply a boolean under the key "VALUES". Without it getAsBoolean returns
        // null, and unboxing that into the primitive throws.
        boolean res = values.getAsBoolean(ColumName_Value);
        String path = uri.getPath();
        // The background-parameter path is read-only here: an update to it changes nothing, but
        // observers are still notified.
        if (LockPreferences.PATH_LOCK_ENABLED.equals(path)) {
            LockSettings.get(getContext()).setEnabled(res);
        } else if (LockPreferences.PATH_SOUND_ENABLED.equals(path)) {
            LockSettings.get(getContext()).setSoundEnabled(res);
        }
        if (getContext() != null) {
            // Observers are notified for every path, including ones that changed nothing.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Always reports 0 rows, whatever was written.
        return 0;
    }
}
