package com.vellano.account.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Steps of a user for tests: logging in where an entry asks for it, and waiting for the stand-in's answers. */
public final class LoginSteps {

    private LoginSteps() {
    }

    /**
     * Taps an entry that needs a login while logged out, logs in on the login screen it opens, and
     * returns the intent of the screen that the entry then starts.
     */
    public static Intent logInThrough(View entry, String name, String password, Class<?> next) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        entry.performClick();
        MainActivity login = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.nameView.setText(name);
        login.passwordView.setText(password);
        login.loginButton.performClick();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(next.getName()));
        return started[0];
    }

    /** Runs the main looper until done holds (the stand-in server answers within a few seconds). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
