/*
 * Hosts a two-page ViewPager driven by a RadioGroup of tabs, plus two panels whose visibility
 * follows the chosen tab. bindViews finds the views, attaches the group listener and this fragment
 * as page listener, fills the pager through setupPager and then selects tab 0. Tapping a button
 * shows its panel and moves the pager. Swiping calls onPageSelected, which checks and restyles the
 * matching button through selectTab, so both controls stay in step. Only the ids tab_select_search
 * and tab_select_store are mapped, to pages 0 and 1.
 */
package app.kids.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.kids.adapter.FragmentAdapter;
import app.kids.fragment.tabs.ContentFragment;
import app.kids.fragment.tabs.ListFragment;

import com.fenririx.kids.R;
import com.fenririx.kids.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTabsFragment extends LoadingFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public RadioGroup tabGroup = null;
    public ViewPager pager;
    public View panelOne, panelTwo;

    public FragmentAdapter pagerAdapter = null;
    /**
     * Both tab fragments are created once per HomeTabsFragment instance, so a recreated view
     * reuses the same two objects in a fresh adapter.
     */
    public ListFragment firstTab = new ListFragment();
    public ContentFragment secondTab = new ContentFragment();
    public List<Fragment> tabs = new ArrayList<>();


    public HomeTabsFragment() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 36:

                        break;
                    case 37:
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.submit_info_fail));
                        break;

                    case 38:
                        if (isAdded())
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error));
                        break;
                }
            }
        };
    }

    public static HomeTabsFragment newInstance() {
        return new HomeTabsFragment();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tabs_fragment, container, false);
        bindViews(rootView);

        return rootView;
    }

    /**
     * Order matters: the listeners are attached before selectTab(0), so checking the first button
     * can reach the panels and pager through the group listener.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void bindViews(View rootView) {

        panelOne = rootView.findViewById(R.id.home_item_main);
        panelTwo = rootView.findViewById(R.id.home_item_body);

        tabGroup = rootView.findViewById(R.id.group);
        pager = rootView.findViewById(R.id.contents);

        // Shows one panel and hides the other with INVISIBLE, which keeps its layout space, then
        // moves the pager to the matching page. Any other checked id changes nothing.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_select_search) {

                    panelOne.setVisibility(View.VISIBLE);
                    panelTwo.setVisibility(View.INVISIBLE);
                    pager.setCurrentItem(0);

                } else if (checkedId == R.id.tab_select_store) {
                    panelTwo.setVisibility(View.VISIBLE);
                    panelOne.setVisibility(View.INVISIBLE);
                    pager.setCurrentItem(1);
                }
            }
        });
        // Pairs with the group listener. A swipe checks the button, the button moves the pager to
        // the page it is already on, and the loop ends there.
        pager.setOnPageChangeListener(this);

        setupPager();

        selectTab(0);

    }

    public final void setupPager() {
        // Order in tabs fixes pager positions: 0 is firstTab and 1 is secondTab, matching
        // setCurrentItem in the tab listener. A second view of this fragment starts the list anew.
        tabs.clear();
        tabs.add(firstTab);
        tabs.add(secondTab);
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), tabs);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Walks every child of tabGroup and casts it to RadioButton, so the group must hold only
     * RadioButtons, in the same order as the pager pages. The button at position is checked at
     * size 20 and the others are set to 16. A position outside the child range leaves no button
     * checked.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void selectTab(int position) {
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            if (i == position) {
                RadioButton checkedTab = (RadioButton) tabGroup.getChildAt(position);
                checkedTab.setChecked(true);
                checkedTab.setTextSize(20.0f);
                checkedTab.setTextColor(getResources().getColor(R.color.tab_text_color1));
                // This is applied last, so any size or color that the style defines replaces the
                // values set just above.
                checkedTab.setTextAppearance(R.style.RadioButtonSelected);
            } else {
                RadioButton unselectedTab = (RadioButton) tabGroup.getChildAt(i);
                unselectedTab.setTextSize(16.0f);
                unselectedTab.setTextColor(getResources().getColor(R.color.tab_text_color1));
                unselectedTab.setTextAppearance(R.style.RadioButtonUnSelected);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
