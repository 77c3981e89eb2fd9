package com.fenririx.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.content.ContextCompat;

import com.fenririx.kids.ui.KidsApplication;
import com.fenririx.kids.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.kids.fragment.HomeTabsFragment;
import app.kids.fragment.LeadFormFragment;
import app.kids.fragment.RegisterFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheLeadFormAndTabsSwitchFragmentsAndColours() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(KidsApplication.getInstance(), activity.getApplication());
        assertShown(activity, 0);

        activity.thirdTab.performClick();
        TestSupport.idle();
        assertShown(activity, 2);

        activity.secondTab.performClick();
        TestSupport.idle();
        assertShown(activity, 1);
    }

    @Test
    public void recreationKeepsEachTabOnItsOwnRestoredFragment() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().thirdTab.performClick();
        controller.get().secondTab.performClick();
        TestSupport.idle();

        MainActivity activity = controller.recreate().get();
        TestSupport.idle();
        assertEquals(3, activity.fragments.size());
        assertTrue(activity.fragments.get(0) instanceof LeadFormFragment);
        assertTrue(activity.fragments.get(1) instanceof RegisterFragment);
        assertTrue(activity.fragments.get(2) instanceof HomeTabsFragment);
        assertShown(activity, 0);
        activity.thirdTab.performClick();
        TestSupport.idle();
        assertShown(activity, 2);
    }

    private static void assertShown(MainActivity activity, int index) {
        int blue = ContextCompat.getColor(activity, R.color.blue);
        int blue2 = ContextCompat.getColor(activity, R.color.blue2);
        android.widget.TextView[] labels = {activity.firstTabText, activity.secondTabText, activity.thirdTabText};
        for (int i = 0; i < 3; i++) {
            boolean selected = i == index;
            assertEquals(selected ? blue2 : blue, labels[i].getCurrentTextColor());
            androidx.fragment.app.Fragment fragment = activity.fragments.get(i);
            if (selected) {
                assertTrue(fragment.isAdded() && !fragment.isHidden() && fragment.getView().isShown());
            } else {
                assertFalse(fragment.isAdded() && !fragment.isHidden());
            }
        }
    }
}
