package com.ralrazo.jni;

/**
 * 加载 JNI 库
 */
public class JniBase {
	/**
	 * @param libName 库名，不带 lib 前缀和 .so 后缀，如 "CppCalendar30"
	 * 加载失败时只打印错误，之后的 native 调用抛出 UnsatisfiedLinkError，由调用方兜底。
	 */
	public JniBase(String libName) {
		try {
			System.loadLibrary(libName);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
}
