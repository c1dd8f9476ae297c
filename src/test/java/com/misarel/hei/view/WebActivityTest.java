package com.misarel.hei.view;

import static android.content.pm.ActivityInfo.*;
import static android.view.View.*;
import static android.widget.RelativeLayout.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.*;
import android.widget.FrameLayout;
import com.misarel.hei.community.R;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    static final String URL = "https://game.test/page";

    static Intent intent(String... kv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    static ActivityController<WebActivity> open(Intent i) {
        return Robolectric.buildActivity(WebActivity.class, i).setup();
    }

    static WebViewClient client(WebActivity a) {
        return shadowOf(a.webView).getWebViewClient();
    }

    static boolean go(WebActivity a, String url) {
        return client(a).shouldOverrideUrlLoading(a.webView, url);
    }

    static String reports() {
        String s = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogs())
            if (l.msg.startsWith("[HeSDKHardwareHelper]")) s += l.msg.substring(36) + ";";
        return s;
    }

    // size, margins l,t,r,b, parent edges -(1 left+2 top+4 right+8 bottom)
    static String place(View v) {
        LayoutParams p = (LayoutParams) v.getLayoutParams();
        int[] r = p.getRules();
        return p.width + "x" + p.height + " " + p.leftMargin + "," + p.topMargin + "," + p.rightMargin + "," + p.bottomMargin
                + " " + (r[ALIGN_PARENT_LEFT] + 2 * r[ALIGN_PARENT_TOP] + 4 * r[ALIGN_PARENT_RIGHT] + 8 * r[ALIGN_PARENT_BOTTOM]);
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void onCreateOpensThePageFromTheExtras() {
        WebActivity a = open(intent("url", URL, "orientation", "landscape").putExtra("left", 10).putExtra("bottom", 30)).get();
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue((a.getWindow().getAttributes().flags & 1024) != 0); // FLAG_FULLSCREEN
        FrameLayout.LayoutParams m = (FrameLayout.LayoutParams) a.he_rel_bg.getLayoutParams();
        assertEquals("10,0,0,30", m.leftMargin + "," + m.topMargin + "," + m.rightMargin + "," + m.bottomMargin);
        assertTrue(a.webView.getSettings().getJavaScriptEnabled() && a.webView.getSettings().getDomStorageEnabled());
        assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void orientationPortraitElseSensor() {
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, open(intent("orientation", "portrait")).get().getRequestedOrientation());
        assertEquals(SCREEN_ORIENTATION_SENSOR, open(intent()).get().getRequestedOrientation());
    }

    @Test
    public void mainFrameErrorShowsErrorViewWhichReloads() {
        WebActivity a = open(intent("url", URL)).get();
        WebResourceRequest main = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        client(a).onReceivedError(a.webView, main, error(-10));
        assertEquals(GONE, a.mErrorView.getVisibility());
        client(a).onReceivedError(a.webView, main, error(-2));
        assertEquals(VISIBLE + "" + GONE, a.mErrorView.getVisibility() + "" + a.webView.getVisibility());
        assertEquals("about:blank", shadowOf(a.webView).getLastLoadedUrl());
        a.mErrorView.performClick();
        assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(GONE + "" + VISIBLE, a.mErrorView.getVisibility() + "" + a.webView.getVisibility());
    }

    static WebResourceError error(final int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "e"; }
        };
    }

    /** Robolectric's legacy ImageDecoder cannot read a file descriptor: read it as a stream. */
    @Implements(ImageDecoder.class)
    public static class FdDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long n, boolean anim, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], src);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = FdDecoder.class)
    public void attachAddsCloseWhichFinishesAndHiddenBack() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
        java.nio.file.Files.write(f.toPath(), png());
        ActivityController<WebActivity> c = open(intent("type", "game", "closePath", f.getPath(),
                "closePosition", "rightBottom", "backPosition", "leftBottom").putExtra("closeWidth", 50));
        WebActivity a = c.get();
        assertEquals(4, a.he_rel_bg.getChildCount()); // WebView, error view, close, back
        assertEquals("100x240 0,0,40,40 -12", place(a.close));
        assertEquals("240x240 40,0,0,40 -9", place(a.mBack));
        assertEquals(GONE, a.mBack.getVisibility());
        assertEquals(3, a.close.getDrawable().getIntrinsicWidth());
        assertEquals(R.drawable.he_arrow_return, shadowOf(a.mBack.getDrawable()).getCreatedFromResId());
        a.close.performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertEquals("state: 0, params: ;", reports());
    }

    @Test
    public void defaultPlacesAndHttpImagesViaVolley() throws Exception {
        final byte[] body = png();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                boolean ok = x.getRequestURI().getPath().equals("/ok.png");
                x.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
                if (ok) x.getResponseBody().write(body);
                x.close();
            }
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        WebActivity a = open(intent("closePath", base + "/ok.png", "backPath", base + "/no.png")).get();
        long end = System.currentTimeMillis() + 10000;
        while ((a.close.getDrawable() == null || a.mBack.getDrawable() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        s.stop(0);
        assertEquals("240x240 0,40,40,0 -6", place(a.close));
        assertEquals("240x240 40,40,0,0 -3", place(a.mBack));
        assertEquals(3, ((BitmapDrawable) a.close.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.he_arrow_return, shadowOf(a.mBack.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void linkShowsBackWhichGoesBackAndHidesAtZero() {
        WebActivity a = open(intent("url", URL)).get();
        assertTrue(go(a, URL + "/b"));
        assertTrue(go(a, URL + "/c"));
        assertEquals(URL + "/c", shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(VISIBLE, a.mBack.getVisibility());
        shadowOf(a.webView).setCanGoBack(true);
        a.mBack.performClick();
        assertEquals(VISIBLE, a.mBack.getVisibility());
        a.mBack.performClick();
        assertEquals(GONE, a.mBack.getVisibility());
        assertEquals(2, shadowOf(a.webView).getGoBackInvocations());
    }

    @Test
    public void pageMessagesAndCloseReachTheCore() {
        ActivityController<WebActivity> c = open(intent("url", URL, "type", "game"));
        WebActivity a = c.get();
        assertTrue(go(a, "hemsg://sdk.misarel.com?event=pay&id=7"));
        assertTrue(go(a, "heaction://sdk.misarel.com"));
        assertFalse(go(a, "tbopen://m.taobao.com/item"));
        assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
        assertFalse(a.isFinishing());
        assertTrue(go(a, "heaction://sdk.misarel.com?type=close"));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertEquals("state: 1, params: event=pay&id=7;state: 2, params: ;", reports());
    }

    @Test
    public void sdkOrMissingTypeReportsNothing() {
        ActivityController<WebActivity> c = open(intent("type", "sdk"));
        go(c.get(), "heaction://sdk.misarel.com?type=close");
        c.pause().stop().destroy();
        open(intent()).pause().stop().destroy();
        assertEquals("", reports());
    }

    @Test
    public void theBackKeyIsSwallowed() {
        WebActivity a = open(intent()).get();
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
    }
}
