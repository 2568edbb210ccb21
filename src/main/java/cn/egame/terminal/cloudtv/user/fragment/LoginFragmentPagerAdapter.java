/*
 * Pager adapter over the login pages. It returns each page's fragment and content layout by
 * position, and page order follows the order of addFragment calls.
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemViewAdapter;
import androidx.annotation.NonNull;

public class LoginFragmentPagerAdapter extends FragmentStatePagerAdapter implements ItemViewAdapter {

    private List<BaseLoginFragment> fragments;

    public LoginFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    @Override
    public LinearLayout getView(int position) {
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        // Returns null while no pages have been added.
        return fragments.get(position).getContentLayout();
    }

    public void addFragment(BaseLoginFragment phoneNoFragment) {
        fragments.add(phoneNoFragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The state adapter can return a fragment restored by the fragment manager instead of the
        // one added. The list is updated to that instance so getView reads the live page's layout.
        fragments.set(position, (BaseLoginFragment) item);
        return item;
    }
}
