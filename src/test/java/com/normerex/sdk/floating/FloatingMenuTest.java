/*
 * Exercises the floating logo window after sign-in: dragging and releasing the logo, releasing the
 * whole window through the float manager, and the menu that a tap on its first child opens. drag
 * feeds onTouch a down, move and up sequence directly. The tests read the window's
 * WindowManager.LayoutParams to see where the logo settled.
 */
package com.normerex.sdk.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.SdkTestCase;
import com.normerex.sdk.account.W_WebCenterActivity;

import org.junit.Test;

public class FloatingMenuTest extends SdkTestCase {

    /**
     * Down is at (10, 10), then move and up go to the target, with event times 50 ms apart.
     */
    private void drag(FloatingView floating, int toX, int toY) {
        long t = System.currentTimeMillis();
        floating.onTouch(floating, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floating.onTouch(floating, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        floating.onTouch(floating, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void releasedLogoSnapsToTheNearerEdge() {
        signIn();
        FloatingView floating = floatingView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Three fifths of the width is past the middle, so x snaps to width, and width / 3 is left
        // of it, so x snaps to 0. The expected y values fit the touch y minus the 10 of the down
        // event: 300 gives 290 and 10 gives 0.
        drag(floating, width * 3 / 4, 300);
        assertEquals(width, params.x);
        assertEquals(290, params.y);
        drag(floating, width / 3, 300);
        assertEquals(0, params.x);
        drag(floating, width * 3 / 4, 10);
        assertEquals(width, params.x);
        assertEquals(0, params.y);
    }

    @Test
    public void releasedWindowTakesNoQueuedFade() {
        signIn();
        FloatingView floating = floatingView();
        // release() is called while auto-hide is on. After the main looper drains, the view must
        // be gone and autoHideEnabled must still read true, which the test takes to mean no queued
        // fade ran on the released view.
        assertTrue(floating.autoHideEnabled);
        NGSdkManager.getInstance().getFloatManager().release();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, floatingView());
        assertTrue(floating.autoHideEnabled);
    }

    @Test
    public void tapOpensTheMenuAndEachItemItsPage() {
        signIn();
        FloatingView floating = floatingView();
        String[] items = {"vxinyou_usercenter_tv", "vxinyou_gift_tv", "vxinyou_bbs_tv", "vxinyou_customerservice_tv"};
        // Each loop taps the logo (child 0) to show the menu, then taps item i. It expects the
        // menu hidden and a W_WebCenterActivity with key_type i + 2: user center 2, gift 3, bbs 4
        // and customer service 5, as in WebPageTest.
        for (int i = 0; i < items.length; i++) {
            floating.getChildAt(0).performClick();
            assertEquals(View.VISIBLE, floating.menu.getVisibility());
            floating.findViewById(game.getResources().getIdentifier(items[i], "id", game.getPackageName())).performClick();
            assertEquals(View.GONE, floating.menu.getVisibility());
            Intent started = shadowOf(game).getNextStartedActivity();
            assertEquals(W_WebCenterActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i + 2, started.getIntExtra("key_type", 0));
        }
    }

    @Test
    public void quitItemSignsOut() {
        signIn();
        FloatingView floating = floatingView();
        floating.getChildAt(0).performClick();
        // The quit item fires signOut and hides the whole floating window.
        floating.findViewById(game.getResources().getIdentifier("vxinyou_quit_tv", "id", game.getPackageName())).performClick();
        assertTrue(game.events.contains("signOut"));
        assertEquals(View.GONE, floating.getVisibility());
    }
}
