/*
 * Feeds a fixed list of fragments to a ViewPager, one page per list entry.
 */
package app.kids.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        // The modulo keeps the index inside the list; with three fragments, index 4 gives fragment
        // 1.
        return fragments.get(i % fragments.size());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pager drops
        // and re-adds each page.
        return POSITION_NONE;
    }

}
