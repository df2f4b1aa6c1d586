// Stand-in for the Android Support Library (not served here): a marker annotation only.
package android.support.annotation;

public @interface Nullable {
}
