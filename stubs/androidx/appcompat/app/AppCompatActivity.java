package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity (androidx.appcompat is not served by Maven
 * Central): the app's screen only uses what android.app.Activity already has.
 */
public class AppCompatActivity extends Activity {
}
