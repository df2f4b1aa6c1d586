// Stand-in for the Android Support Library (not served here): the framework's Fragment under the support name.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
