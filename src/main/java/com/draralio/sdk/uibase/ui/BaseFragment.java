package com.draralio.sdk.uibase.ui;

import android.support.v4.app.Fragment;

/**
 * SDK 页面的基类
 */
public class BaseFragment extends Fragment {
}
