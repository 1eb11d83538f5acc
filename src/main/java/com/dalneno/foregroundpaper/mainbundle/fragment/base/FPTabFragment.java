package com.dalneno.foregroundpaper.mainbundle.fragment.base;

import android.support.v4.app.Fragment;

/**
 * 前景调整页中一个标签页的基类
 */
public class FPTabFragment extends Fragment {
}
