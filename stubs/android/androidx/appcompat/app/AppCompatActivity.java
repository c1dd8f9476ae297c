// Stand-in for androidx.appcompat's AppCompatActivity (served only by Google's Maven repository):
// a plain Activity, which is all WebActivity needs from it.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
