/*
 * Shows a full-screen WebView page set up entirely from intent extras: the URL, orientation,
 * margins around the page, and the images, sizes and corners of a close button and a back button.
 * Links the page opens stay inside the WebView, while two custom schemes carry messages out
 * instead: one is forwarded to callBack with state 1 and one closes the page. A counter of
 * followed links decides whether the back button shows. The buttons are built once the window is
 * attached, after the display cutout insets that set their margins have been read, and onDestroy
 * reports how the page closed unless type is empty or "sdk".
 */
package com.misarel.hei.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.misarel.hei.android.utils.HeLog;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.misarel.hei.community.R;

import java.io.File;
import java.lang.reflect.Method;

public class WebActivity extends AppCompatActivity {
    private static final String TAG = "[HeWeb] ";
    /**
     * close and mBack are created in loadBtn, so they stay null until the window is attached; link
     * handling checks mBack for null before showing it.
     */
    ImageView mBack;
    ImageView close;
    RelativeLayout mErrorView;
    RelativeLayout he_rel_bg;
    WebView webView;
    /**
     * Starts as "sdk", but onCreate replaces it with the type extra, which may be null; null,
     * empty and "sdk" all keep onDestroy from calling callBack.
     */
    private String type = "sdk";
    /**
     * Becomes "web" only when the page sends a heaction link whose query contains type=close;
     * onDestroy then reports state 2 instead of 0.
     */
    private String action = "";

    /**
     * Number of links followed inside this page's WebView. The back button shows while it is
     * above 0.
     */
    private int index = 0;

    /**
     * One queue for this page's button images, made by the first network image and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    //安全区域距离屏幕左边的距离 SafeInsetLeft
    private int safeInsetLeft = 0;
    //安全区域距离屏幕上边的距离 SafeInsetTop
    private int safeInsetTop = 0;
    //安全区域距离屏幕右边边的距离 SafeInsetRight
    private int safeInsetRight = 0;
    //安全区域距离屏幕下边的距离 SafeInsetBottom
    private int safeInsetBottom = 0;

    //webview 四边的距离
    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bottom = 0;

    /**
     * Sizes default to 120 and are overwritten by intent extras with the same default;
     * setBtnPosition doubles them, so a default button is 240 by 240 pixels.
     */
    private int backWidth = 120;
    private int backHeight = 120;
    private int closeWidth = 120;
    private int closeHeight = 120;
    /**
     * Corner names read by setBtnPosition; onCreate replaces an empty or missing value with
     * rightTop for close and leftTop for back.
     */
    private String closePosition;
    private String backPosition;
    /**
     * Image sources for the buttons: an empty value uses the bundled drawable, a value starting
     * with http is fetched over the network, and anything else is read as a local file path.
     */
    private String closePath;
    private String backPath;


    // 1 收到网页消息 2 网页主动关闭 0 其他方式关闭
    public static void callBack(int state, String params) {
        HeLog.d(TAG + params);
        try {
            Class<?> cls = Class.forName("com.misarel.hei.android.helper.HeSDKHardwareHelper");
            Method method = cls.getMethod("processWebTag", int.class, String.class);
            method.invoke(cls.newInstance(), state, params);
        } catch (Exception e) {
            HeLog.e(TAG, "web state send error", e);
        }
    }

    /**
     * Consuming the back key leaves the close button and a close link from the page as the only
     * places where this activity calls finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sets immersive full-screen flags and, from Android P, lets the layout extend into the
     * short-edge cutout; the cutout insets read later keep the buttons clear of that area.
     */
    private void hideSystemNavigationBar() {
        // 隐藏虚拟按键
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // 适配刘海机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }


    /**
     * getRootWindowInsets returns null before the decor view is attached, so this runs from
     * onAttachedToWindow. Below P, or on a screen without a cutout, all four insets stay 0.
     */
    private void initStatusBarInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = this.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    // 安全区域距离屏幕左边的距离
                    safeInsetLeft = displayCutout.getSafeInsetLeft();
                    // 安全区域距离屏幕右边的距离
                    safeInsetRight = displayCutout.getSafeInsetRight();
                    // 安全区域距离屏幕顶部的距离
                    safeInsetTop = displayCutout.getSafeInsetTop();
                    // 安全区域距离屏幕底部的距离
                    safeInsetBottom = displayCutout.getSafeInsetBottom();
                    HeLog.d(TAG + "安全区域距离屏幕左边的距离 SafeInsetLeft:" + safeInsetLeft);
                    HeLog.d(TAG + "安全区域距离屏幕右部的距离 SafeInsetRight:" + safeInsetRight);
                    HeLog.d(TAG + "安全区域距离屏幕顶部的距离 SafeInsetTop:" + safeInsetTop);
                    HeLog.d(TAG + "安全区域距离屏幕底部的距离 SafeInsetBottom:" + safeInsetBottom);

                } else {
                    HeLog.d(TAG + "安全区域 displayCutout null ");
                }
            } else {
                HeLog.d(TAG + "安全区域 windowInsets null ");
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts Volley's dispatchers, so queued image requests are no longer
        // processed after the page is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // State 2 means the page closed itself through a close link; any other close, including
        // the close button, reports 0.
        if (!TextUtils.isEmpty(type) && !type.equals("sdk")) {
            if (!TextUtils.isEmpty(action) && action.equals("web")) {
                callBack(2, "");
            } else {
                callBack(0, "");
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Insets must be read before loadBtn, because setBtnPosition derives the button margins
        // from them.
        initStatusBarInfo();
        loadBtn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate and setContentView; requesting them
        // after content is set throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        hideSystemNavigationBar();

        setContentView(R.layout.he_web_activity);
        he_rel_bg = findViewById(R.id.he_rel_bg);
        webView = findViewById(R.id.he_webview);
        mErrorView = findViewById(R.id.he_rel_error);

        Intent intent = getIntent();
        String style = intent.getStringExtra("orientation");
        // Android 8.0 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // A missing or unknown orientation extra falls through to the sensor orientation.
            if ("landscape".equals(style)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if ("portrait".equals(style)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        type = intent.getStringExtra("type");
        final String url = intent.getStringExtra("url");
        closePath = intent.getStringExtra("closePath");
        closePosition = intent.getStringExtra("closePosition");
        backPath = intent.getStringExtra("backPath");
        backPosition = intent.getStringExtra("backPosition");

        // These defaults matter because setBtnPosition switches on these strings, and a switch on
        // a null String throws NullPointerException.
        if (TextUtils.isEmpty(closePosition)) {
            closePosition = "rightTop";
        }
        if (TextUtils.isEmpty(backPosition)) {
            backPosition = "leftTop";
        }
        left = intent.getIntExtra("left", 0);
        right = intent.getIntExtra("right", 0);
        top = intent.getIntExtra("top", 0);
        bottom = intent.getIntExtra("bottom", 0);

        backWidth = intent.getIntExtra("backWidth", 120);
        backHeight = intent.getIntExtra("backHeight", 120);
        closeHeight = intent.getIntExtra("closeHeight", 120);
        closeWidth = intent.getIntExtra("closeWidth", 120);

        HeLog.d(TAG + "onCreate url : " + url);
        // Margins apply only when at least one side is nonzero. The cast requires he_rel_bg's
        // layout params to be FrameLayout params.
        if (left != 0 || right != 0 || top != 0 || bottom != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) he_rel_bg.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            he_rel_bg.setLayoutParams(layoutParams);
        }

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 保存密码
        webSettings.setSavePassword(true);
        // 保存表单数据
        webSettings.setSaveFormData(true);
        // 启用local storage 和 Database storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 开启file协议
        webSettings.setAllowFileAccess(true);
        // 允许访问content
        webSettings.setAllowContentAccess(true);

        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            // Checks run in order. A null URL and tbopen links are left to the WebView by
            // returning false; hemsg links forward their query to callBack with state 1; heaction
            // links are always consumed but close the page only when the query contains
            // type=close. An heaction link with no query makes contains throw, and the catch
            // consumes that link with no action. Every other URL is loaded in this WebView and
            // counted.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HeLog.d(TAG + "shouldOverrideUrlLoading url : " + url);
                if (url == null) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                try {
                    // 淘宝链接交给WebView处理
                    if (url.startsWith("tbopen://m.taobao.com")) {
                        return false;
                    } else if (url.startsWith("hemsg://sdk.misarel.com")) {
                        // 监听到通知消息
                        String message = uri.getQuery();
                        HeLog.d(TAG + "js调用了Android的方法 query :" + message);
                        callBack(1, message);
                        return true;
                    } else if (url.startsWith("heaction://sdk.misarel.com")) {
                        // 监听到关闭消息
                        String message = uri.getQuery();
                        HeLog.d(TAG + "js调用了Android的方法 query :" + message);
                        if (message.contains("type=close")) {
                            action = "web";
                            finish();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // 防止crash
                    return true;
                }

                try {
                    // Each followed link adds one to index and shows the back button; the back
                    // click removes one per step.
                    index += 1;
                    if (mBack != null) {
                        mBack.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 系统默认会通过手机浏览器打开网页，为了能够直接通过WebView显示网页，则必须设置
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                HeLog.e(TAG + "onReceivedError : " + errorCode + "  " + error.getDescription());
                if (request.isForMainFrame()) { //判断是否是主页面（即不是网页中的iframe或者内部跳转）
                    // Other main-frame errors blank the page and show the retry view. An unsupported
                    // scheme leaves the current page as it is.
                    if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                        view.loadUrl("about:blank");
                        mErrorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        // Retry reloads the url from the intent, not the page that failed, and leaves index
        // unchanged.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
                mErrorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Builds both buttons in code and adds them to he_rel_bg on top of the WebView. The back
     * button starts hidden because no link has been followed yet, and loadImage keeps it hidden on
     * the same rule.
     */
    private void loadBtn() {
        HeLog.d(TAG + "closePosition: " + closePosition);
        HeLog.d(TAG + "backPosition: " + backPosition);
        //WRAP_CONTENT指组件大小随着组件的内容大小变化而变化。
        RelativeLayout.LayoutParams btnLayP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setBtnPosition(closePosition, btnLayP, closeWidth, closeHeight);
        close = new ImageView(this);
        loadImageSrc(closePath, close, R.drawable.he_arrow_close);
        close.setLayoutParams(btnLayP);
        //将关闭按钮添加到layout布局中
        he_rel_bg.addView(close);
        //关闭按钮点击事件
        close.setOnClickListener(new View.OnClickListener() {
            // Finishing here leaves action empty, so onDestroy reports state 0.
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams btnLayPLeft = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setBtnPosition(backPosition, btnLayPLeft, backWidth, backHeight);
        mBack = new ImageView(this);
        loadImageSrc(backPath, mBack, R.drawable.he_arrow_return);
        mBack.setLayoutParams(btnLayPLeft);
        he_rel_bg.addView(mBack);
        mBack.setVisibility(View.GONE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the WebView has no history. Each step back lowers index by
                // one, and the button hides at 0: after two followed links index is 2, and two
                // back clicks bring it to 0 and hide the button.
                if (webView.canGoBack()) {
                    webView.goBack();
                    index -= 1;
                    HeLog.d(TAG + "返回上一页面 " + index);
                    if (index == 0) {
                        mBack.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Passing 0 as both maximum sizes keeps the bitmap at its decoded size. All calls share this
     * page's request queue. A failed load shows resId, the button's own bundled drawable.
     */
    private void loadImage(Activity activity, final ImageView imageView, String url, final int resId) {
        //生成一个ImageRequest对象
        ImageRequest imgRequest = new ImageRequest(
                url,//图片url
                new Response.Listener<Bitmap>() { //请求成功的监听器
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        HeLog.d(TAG + "图片加载成功 ");
                        // The back button stays hidden until a link has been followed.
                        if (imageView != mBack || index > 0) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                },
                0,
                0,
                Bitmap.Config.RGB_565, //指定色彩模式
                new Response.ErrorListener() { //请求失败的监听器
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HeLog.d(TAG + "图片加载失败，使用默认图 " + error.networkResponse);
                        imageView.setImageResource(resId);
                    }
                });
        // The queue is made on first use, so a page whose buttons use no network image never
        // creates one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity);
        }
        requestQueue.add(imgRequest);
    }

    /**
     * Doubles the requested size and places the button in one corner, offset by half the cutout
     * inset plus 40 pixels. Example: rightTop with safeInsetRight 0, safeInsetTop 80 and width 120
     * gives a 240-pixel-wide button with rightMargin 40 and topMargin 80. An unmatched name sets
     * only the size and no alignment rule, so the button sits at the parent's top-left.
     */
    private void setBtnPosition(String position, RelativeLayout.LayoutParams btnLayP, int width, int height) {
        btnLayP.width = 2 * width;
        btnLayP.height = 2 * height;
        switch (position) {
            case "leftBottom":
                btnLayP.leftMargin = (safeInsetLeft / 2) + 40;
                btnLayP.bottomMargin = (safeInsetBottom / 2) + 40;
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case "leftTop":
                btnLayP.leftMargin = (safeInsetLeft / 2) + 40;
                btnLayP.topMargin = (safeInsetTop / 2) + 40;
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case "rightBottom":
                btnLayP.rightMargin = (safeInsetRight / 2) + 40;
                btnLayP.bottomMargin = (safeInsetBottom / 2) + 40;
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case "rightTop":
                btnLayP.rightMargin = (safeInsetRight / 2) + 40;
                btnLayP.topMargin = (safeInsetTop / 2) + 40;
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btnLayP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
        }
    }

    /**
     * Any value starting with http, including https, goes to loadImage. A local path is shown
     * through setImageURI, and resId is used only for an empty path or a failed network load.
     */
    private void loadImageSrc(String path, ImageView imageView, int resId) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(resId);
        } else if (path.startsWith("http")) {
            loadImage(this, imageView, path, resId);
        } else {
            imageView.setImageURI(Uri.fromFile(new File(path)));
        }
    }

}
