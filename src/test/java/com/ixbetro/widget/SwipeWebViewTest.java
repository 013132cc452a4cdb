/*
 * Robolectric tests for the swipe-back behaviour of the web view built by the example screen. Each
 * test seeds the engine's history through its shadow, sends synthetic touch sequences to the
 * engine's view, and then reads the current URL and the hosting frame's children to see whether a
 * back step and its snapshot overlay happened.
 */
package com.ixbetro.widget;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwipeWebViewTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity and
     * empty history.
     */
    private final SwipeWebView web = Robolectric.buildActivity(ExampleActivity.class).setup().get().webView;
    /**
     * The snapshot overlay is looked for here as a second child.
     */
    private final FrameLayout frame = (FrameLayout) web.getParent();

    /** The host's part: each page the user opened goes into the engine's history. */
    private void open(String... urls) {
        for (String url : urls) {
            Shadows.shadowOf((android.webkit.WebView) web.getView()).pushEntryToHistory(url);
        }
    }

    /** A DOWN, a MOVE and an UP, 20 ms apart in all, sent to the engine's view. */
    private void fling(float x1, float y1, float x2, float y2) {
        View view = web.getView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // A single midpoint move, for example 170,100 for the standard fling 20,100 to 320,100.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void touchesStillReachThePage() {
        // The swipe listener only watches: a tap is not consumed, so the page's own handler gets it.
        View view = web.getView();
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0)));
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 100, 0)));
    }

    @Test
    public void flingFromLeftEdgeSlidesSnapshotOffAndGoesBack() {
        open("https://a/", "https://b/", "https://c/");
        // This is a 300 px horizontal swipe starting at x 20, so from c it should go back to b.
        fling(20, 100, 320, 100);
        assertEquals("https://b/", web.getUrl());
        assertEquals(2, frame.getChildCount());
        View snapshot = frame.getChildAt(1);
        assertTrue(snapshot instanceof ImageView);
        // After 100 ms the snapshot is only part way across; by 300 ms in total it has been
        // removed.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertTrue(snapshot.getTranslationX() > 0);
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertEquals(1, frame.getChildCount());
        fling(20, 100, 320, 100);
        assertEquals("https://a/", web.getUrl());
    }

    @Test
    public void otherFlingsDoNothing() {
        open("https://a/");
        // With a single entry there is nothing to go back to.
        fling(20, 100, 320, 100); // no history
        open("https://b/");
        // Each of these three flings changes just one condition of the working fling.
        fling(150, 100, 450, 100); // starts past x 100
        fling(20, 100, 220, 100); // 200 px
        fling(20, 100, 320, 500); // mostly vertical
        assertEquals("https://b/", web.getUrl());
        assertEquals(1, frame.getChildCount());
    }
}
