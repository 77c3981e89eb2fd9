/*
 * Hosts three fragments, one per tab, under three clickable tab layouts, and shows one of them
 * while hiding the others in a single container. onCreate reads per-tab "added" flags and any
 * fragments the fragment manager recreated, then initViews fills the tab list and the fragment
 * list in index order 0 to 2. updateTabs fills in missing flags, attaches click listeners and
 * calls selectTab. selectTab recolors the tab text and calls showFragment, which adds a fragment
 * the first time its tab is chosen and only shows it after that. onSaveInstanceState writes the
 * flags back to the bundle.
 */
package com.fenririx.kids.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenririx.kids.R;
import com.fenririx.kids.utils.AppManager;

import app.kids.fragment.HomeTabsFragment;
import app.kids.fragment.LeadFormFragment;
import app.kids.fragment.RegisterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    public TextView firstTabText;
    public TextView secondTabText;
    public TextView thirdTabText;
    public LinearLayout firstTab;
    public LinearLayout secondTab;
    public LinearLayout thirdTab;


    /**
     * These three instances are created when the activity is constructed. After recreation,
     * initViews puts one into the list only when that tab's flag is false, so a fragment the
     * manager already restored is not replaced.
     */
    public LeadFormFragment firstFragment = LeadFormFragment.newInstance();
    public RegisterFragment secondFragment = RegisterFragment.newInstance();
    public HomeTabsFragment thirdFragment = HomeTabsFragment.newInstance();
    public FragmentManager fragmentManager;
    /**
     * Maps tab index to whether its fragment has been added to the manager. updateTabs puts a
     * false for any missing index, so showFragment and onSaveInstanceState can unbox get(i) for
     * every tab.
     */
    public Map<Integer, Boolean> fragmentAdded = new HashMap<>();
    /**
     * Index i holds the fragment for tab i, so showFragment can address it by tab position.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public List<LinearLayout> tabLayouts = new ArrayList<>();
    /**
     * This index is not written to the bundle, so after recreation tab 0 is selected again.
     */
    public int selectedIndex = 0; // 儲存選中的tab索引




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            fragmentAdded.put(0, savedInstanceState.getBoolean("0", false));
            fragmentAdded.put(1, savedInstanceState.getBoolean("1", false));
            fragmentAdded.put(2, savedInstanceState.getBoolean("2", false));
            List<Fragment> fragmentList = fragmentManager.getFragments();
            fragments.clear();
            // Restored fragments are sorted into tab order whatever order the manager returns them
            // in. For example, [home, lead, register]: home is appended giving [home], lead is
            // inserted at 0 giving [lead, home], and register is inserted at 1 giving [lead,
            // register, home].
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment f : fragmentList) {
                    if (f instanceof HomeTabsFragment) {
                        if (fragments.size() > 1) {
                            fragments.add(2, f);
                        } else {
                            fragments.add(f);
                        }
                    } else if (f instanceof LeadFormFragment) {
                        if (fragments.size() > 0) {
                            fragments.add(0, f);
                        } else {
                            fragments.add(f);
                        }
                    } else if (f instanceof RegisterFragment) {
                        if (fragments.size() > 0) {
                            fragments.add(1, f);
                        } else {
                            fragments.add(f);
                        }
                    }
                }
            }

        }
        initViews();
    }

    public final void initViews() {
        firstTabText = findViewById(R.id.first_tab_text);
        secondTabText = findViewById(R.id.second_tab_text);
        thirdTabText = findViewById(R.id.third_tab_text);
        firstTab = findViewById(R.id.first_tab);
        secondTab = findViewById(R.id.second_tab);
        thirdTab = findViewById(R.id.third_tab);
        tabLayouts.add(firstTab);
        tabLayouts.add(secondTab);
        tabLayouts.add(thirdTab);


        // A non-empty map means the flags were restored. Each tab whose fragment was never added
        // gets the fresh instance at its index, and the slots left by restored fragments stay as
        // they are.
        if (fragmentAdded.size() != 0) {
            if (!fragmentAdded.get(0)) {
                fragments.add(0, firstFragment);
            }
            if (!fragmentAdded.get(1)) {
                fragments.add(1, secondFragment);
            }
            if (!fragmentAdded.get(2)) {
                fragments.add(2, thirdFragment);
            }
        } else {
            fragments.add(0, firstFragment);
            fragments.add(1, secondFragment);
            fragments.add(2, thirdFragment);
        }
        updateTabs(selectedIndex);

    }

    public final void updateTabs(int index) {
        for (int i = 0; i < tabLayouts.size(); i++) {
            tabLayouts.get(i).setSelected(false);
            // This seeds a false flag for tabs the bundle did not cover, which includes every tab
            // on a first start.
            if (!fragmentAdded.containsKey(i)) {
                fragmentAdded.put(i, false);
            }
            if (i == index) {
                tabLayouts.get(i).setSelected(true);
                if (i == 0) {
                    firstTabText.setTextColor(getResources().getColor(R.color.blue));
                } else if (i == 1) {
                    secondTabText.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    thirdTabText.setTextColor(getResources().getColor(R.color.blue));
                }
            }
            // Each listener keeps its own index, so a click calls selectTab with that tab's
            // position.
            tabLayouts.get(i).setOnClickListener(new TabClickListener(i));
        }
        // selectTab repaints the colors and shows the fragment, so this call performs the initial
        // display.
        selectTab(index);
    }


    public void resetTabColors() {
        firstTabText.setTextColor(getResources().getColor(R.color.blue));
        secondTabText.setTextColor(getResources().getColor(R.color.blue));
        thirdTabText.setTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flags go under the keys "0", "1" and "2" that onCreate reads on recreation.
        for (int i = 0; i < tabLayouts.size(); i++) {
            // This depends on updateTabs having stored a flag for each tab index.
            outState.putBoolean(String.valueOf(i), fragmentAdded.get(i));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public final void showFragment(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                // A fragment already in the manager is only shown. Otherwise it is flagged first,
                // then added to the quit_line container and shown, so later selections take the
                // show-only path.
                if (fragmentAdded.get(position)) {
                    fragmentManager.beginTransaction().show(fragments.get(position)).commit();
                } else {
                    fragmentAdded.put(position, true);
                    fragmentManager.beginTransaction().add(R.id.quit_line, fragments.get(position))
                            .show(fragments.get(position)).commit();
                }
            } else {
                // Every other position gets its own hide transaction, so only the chosen fragment
                // stays visible.
                fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
            }
        }
    }

    public class TabClickListener implements View.OnClickListener {
        public int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectTab(position);
        }
    }

    public void selectTab(int index) {
        // Remembered so that updateTabs can reuse it after the views are set up again.
        this.selectedIndex = index;
        // 更新tab选中状态
        for (int i = 0; i < tabLayouts.size(); i++) {
            tabLayouts.get(i).setSelected(false);
            if (i == index) {
                // Every tab's text goes back to blue first, so only the selected tab ends up
                // blue2.
                resetTabColors();
                tabLayouts.get(i).setSelected(true);
                if (i == 0) {
                    firstTabText.setTextColor(getResources().getColor(R.color.blue2));
                } else if (i == 1) {
                    secondTabText.setTextColor(getResources().getColor(R.color.blue2));
                } else {
                    thirdTabText.setTextColor(getResources().getColor(R.color.blue2));
                }
            }
        }

        // The fragment switch follows the color update for the same index.
        showFragment(index);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
