package com.vellano.account.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Steps of a user for tests: logging in on the screen that a "login first" opened, and waiting for an answer. */
public final class LoginSteps {

    private LoginSteps() {
    }

    /** Types the name and password into the login screen that the intent opens, and submits. */
    public static void logIn(Intent loginScreen, String name, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, loginScreen).setup().get();
        activity.nameView.setText(name);
        activity.passwordView.setText(password);
        activity.loginButton.performClick();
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
