// Stand-in for the Android Support Library (not served here): puts the fragment of a page into the pager through the framework's FragmentManager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void instantiateItem(ViewGroup container, int position) {
        // One page at a time; the library adds pages, keeping several.
        fragmentManager.manager.beginTransaction()
                .replace(container.getId(), getItem(position))
                .commitNowAllowingStateLoss();
    }
}
