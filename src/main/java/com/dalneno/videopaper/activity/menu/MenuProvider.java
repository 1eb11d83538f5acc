/*
 * Exposes a MenuItem and a MySubscribeActivity.SubscribeCallback from one implementing object.
 */
package com.dalneno.videopaper.activity.menu;

import android.view.MenuItem;

import com.dalneno.videopaper.activity.MySubscribeActivity;

public interface MenuProvider {

	MenuItem getMenuItem();

	MySubscribeActivity.SubscribeCallback getSubscribeListener();
}
