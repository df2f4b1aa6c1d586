// Stand-in for the Android Support Library (not served here): a framework Activity whose support FragmentManager wraps the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper each call; the library keeps one.
        return new FragmentManager(getFragmentManager());
    }
}
