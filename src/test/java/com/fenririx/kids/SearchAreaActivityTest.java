package com.fenririx.kids;

import static com.fenririx.kids.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenririx.kids.entity.SortModel;
import com.fenririx.kids.ui.activity.Form2Activity;
import com.fenririx.kids.ui.activity.MainActivity;
import com.fenririx.kids.ui.activity.SearchAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAreaActivityTest {

    private static int positionOf(SearchAreaActivity picker, String name) {
        for (int i = 0; i < picker.sortModels.size(); i++) {
            if (picker.sortModels.get(i).getEn().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsEveryCountrySortedWithSectionHeadersAndCodes() {
        SearchAreaActivity picker = Robolectric.buildActivity(SearchAreaActivity.class).setup().get();
        assertEquals(picker.getString(R.string.select_area_code), ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(245, picker.listView.getAdapter().getCount());
        String previous = "";
        for (SortModel model : picker.sortModels) {
            String letter = model.getSortLetters();
            assertTrue(letter + " after " + previous, previous.isEmpty() || letter.equals(previous)
                    || letter.equals("#") || (!previous.equals("#") && letter.compareTo(previous) > 0));
            previous = letter;
        }
        assertEquals("#", picker.sortModels.get(positionOf(picker, "Åland Islands")).getSortLetters());

        int china = positionOf(picker, "China");
        View first = picker.adapter.getView(positionOf(picker, "Cameroon") - 1, null, picker.listView);
        View chinaRow = picker.adapter.getView(china, null, picker.listView);
        assertEquals(View.VISIBLE, first.findViewById(R.id.catalog).getVisibility());
        assertEquals("C", ((TextView) first.findViewById(R.id.catalog)).getText().toString());
        assertEquals(View.GONE, chinaRow.findViewById(R.id.catalog).getVisibility());
        assertEquals("China", ((TextView) chinaRow.findViewById(R.id.title)).getText().toString());
        assertEquals("+86", ((TextView) chinaRow.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void sideBarJumpsToTheLetterAndATapReturnsTheCountry() {
        SearchAreaActivity picker = Robolectric.buildActivity(SearchAreaActivity.class).setup().get();
        float y = picker.sideBar.getHeight() * 9.5f / 26; // the tenth letter, "J"
        long now = SystemClock.uptimeMillis();
        picker.sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        TestSupport.idle();
        assertEquals(positionOf(picker, "Jamaica"), picker.listView.getFirstVisiblePosition());

        int china = positionOf(picker, "China");
        shadowOf(picker.listView).performItemClick(china);
        assertTrue(picker.isFinishing());
        assertEquals(21, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("86", result.getStringExtra("areaCode"));
        assertEquals("China", result.getStringExtra("country"));
        assertEquals("CN", result.getStringExtra("countrykey"));
    }

    @Test
    public void backClosesWithoutAResult() {
        SearchAreaActivity picker = Robolectric.buildActivity(SearchAreaActivity.class).setup().get();
        picker.findViewById(R.id.image_back).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /** The register form and the follow-up form open the picker and show its result (the lead form: LeadFormFragmentTest). */
    @Test
    public void registerAndFollowUpFormsTakeThePickedCountry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        TestSupport.idle();
        Form2Activity form2 = Robolectric.buildActivity(Form2Activity.class).setup().get();
        Activity[] hosts = {main, form2};
        View[] openers = {main.secondFragment.getView().findViewById(R.id.iv_select), form2.findViewById(R.id.countryLayout)};
        TextView[] fields = {main.secondFragment.areaText, form2.countryView};
        for (int i = 0; i < hosts.length; i++) {
            tap(openers[i]);
            Intent request = shadowOf(hosts[i]).getNextStartedActivity();
            assertEquals(SearchAreaActivity.class.getName(), request.getComponent().getClassName());
            shadowOf(hosts[i]).receiveResult(request, Activity.RESULT_CANCELED, null);
            assertEquals("", fields[i].getText().toString());
            tap(openers[i]);
            request = shadowOf(hosts[i]).getNextStartedActivity();
            shadowOf(hosts[i]).receiveResult(request, 21, TestSupport.chinaPicked());
            assertEquals("China", fields[i].getText().toString());
        }
    }
}
