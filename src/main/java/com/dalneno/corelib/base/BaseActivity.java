package com.dalneno.corelib.base;

import android.support.v7.app.AppCompatActivity;

/**
 * corelib界面的基类（AppCompat主题）
 */
public class BaseActivity extends AppCompatActivity {
}
