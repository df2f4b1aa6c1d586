// Stand-in for the Android Support Library (not served here): a pager's pages.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    /** Shows the page at position in container. */
    public abstract void instantiateItem(ViewGroup container, int position);
}
