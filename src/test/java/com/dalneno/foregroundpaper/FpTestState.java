package com.dalneno.foregroundpaper;

import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;

import java.lang.reflect.Field;

/** Each test gets a fresh application; the module's singletons are dropped so they read its stores anew. */
public final class FpTestState {

    public static void reset() {
        clear(ComposeConfigManager.class, "instance");
        clear(PaperFloatView.class, "instance");
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
