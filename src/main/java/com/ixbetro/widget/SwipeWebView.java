/*
 * A WebView that turns a horizontal fling starting near its left edge into back navigation, hiding
 * the page change under a sliding snapshot. The constructor sets a touch listener that feeds every
 * event to a GestureDetector and returns false, so the web view still scrolls and taps normally.
 * When a fling qualifies, performBackNavigation copies the current frame into a bitmap and
 * overlays it in the parent FrameLayout. It then calls goBack and slides the overlay away before
 * removing it.
 */
package com.ixbetro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebView;

public class SwipeWebView extends WebView  {

    private String TAG = "SwipeWebView";
    private GestureDetector gestureDetector;
    /**
     * Read only by the drag-based listener; the fling check uses its own 100 px edge.
     */
    private int edgeThreshold = 200;

    public SwipeWebView(Context context) {
        super(context);
         setupFlingGesture();
    }

    private void setupFlingGesture() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // fling must start within the left edge zone
                        boolean fromLeftEdge = e1.getX()>=0 && e1.getX()<=100;
                        // Example: e1 at x=50, e2 at x=350, vertical drift 40 gives hd=300, which
                        // clears 200 and outweighs 40, so back navigation runs if history allows.
                        float hd = e2.getX() - e1.getX();
                        float vd = e2.getY() - e1.getY();
                        if (fromLeftEdge&& Math.abs(hd)>200 && Math.abs(hd) > Math.abs(vd) && canGoBack()) {
                            Log.d(TAG, "onFling: " + e1.getX() + ".... " + e2.getX() + " hd :  " + hd + " , fromLeftEdge : " + fromLeftEdge );
                            performBackNavigation(hd);
                            return true;
                        }
                        Log.d(TAG, "1  onFling: " + e1.getX() + ".... " + e2.getX() + " hd :  " + hd + " , fromLeftEdge : " + fromLeftEdge );
                        return  false;
                    }
                });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the web view handle the same event.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * A view holds one touch listener, so calling this replaces the fling listener set in the
     * constructor.
     */
    private void setupSwipeGesture() {
        setOnTouchListener(new OnTouchListener() {
            private float startX;
            private float startY;
            private boolean isDragging = false;
            private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        // Returning false on down keeps the web view receiving the rest of the
                        // gesture.
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        if (!isDragging) {
                            float hd = event.getX() - startX;
                            float vd = event.getY() - startY;

                            // The move must pass the system touch slop, be mostly horizontal and
                            // start left of edgeThreshold (200 px).
                            if (Math.abs(hd) > touchSlop &&
                                    Math.abs(hd) > Math.abs(vd) &&
                                    startX < edgeThreshold) {

                                isDragging = true;
                                performBackNavigation(hd);
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }


    private void performBackNavigation(float hd) {
        // The frame is captured before goBack so the overlay shows the page being left.
        setDrawingCacheEnabled(true);
        Bitmap snapshot = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);

        ImageView snapshotView = new ImageView(getContext());
        snapshotView.setImageBitmap(snapshot);
        ((FrameLayout)getParent()).addView(snapshotView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        goBack();
        // The slide distance equals hd, so a 300 px fling moves the snapshot 300 px right.
        snapshotView.animate()
                .translationX(hd)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ((FrameLayout)snapshotView.getParent()).removeView(snapshotView);
                    }
                })
                .start();
    }





}
