package video.plugin.felink.com.lib_core_extend.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base activity of the app. A subclass that returns true from useStatusBarColor() gets its
 * status bar painted with getStatusBarColor() when it is created.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useStatusBarColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getStatusBarColor());
        }
    }

    /**
     * 状态栏颜色, used only when useStatusBarColor() returns true.
     */
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Whether the status bar takes getStatusBarColor(); by default the theme's colour stays.
     */
    public boolean useStatusBarColor() {
        return false;
    }
}
