// Stand-in for the game SDK core's basic adapter base (the host that loads this plug-in): the
// application and activity lifecycle hooks the core forwards to a channel.
package com.misarel.hei.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class BasicAdapterBase {

    public abstract void onCreateApplication(Application application);

    public abstract void attachBaseContextApplication(Application application, Context base);

    public abstract void onCreate(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onStart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);
}
