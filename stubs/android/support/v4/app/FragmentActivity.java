// Stand-in for the Android Support Library (not served here): only present because Glide 3.7.0 tests "instanceof FragmentActivity";
// AppCompatActivity does not extend it, so Glide keeps to the framework fragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
