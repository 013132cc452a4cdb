package com.ixbetro.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The example: an app's screen whose content is a FrameLayout holding a SwipeWebView.
 */
public class ExampleActivity extends Activity {

    SwipeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        webView = new SwipeWebView(this);
        frame.addView(webView);
        setContentView(frame);
        webView.loadUrl("https://example.com/");
    }
}
