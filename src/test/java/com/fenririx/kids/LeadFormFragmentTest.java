package com.fenririx.kids;

import static com.fenririx.kids.TestSupport.tap;
import static com.fenririx.kids.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fenririx.kids.ui.KidsApplication;
import com.fenririx.kids.ui.activity.Form2Activity;
import com.fenririx.kids.ui.activity.MainActivity;
import com.fenririx.kids.ui.activity.SearchAreaActivity;
import com.fenririx.kids.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.kids.fragment.LeadFormFragment;
import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LeadFormFragmentTest {
    private SchoolServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private LeadFormFragment form;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        form = activity.firstFragment;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Fills the form as a user does, the country through the picker's result. */
    static void fill(MainActivity activity, LeadFormFragment form, String name, String email) {
        form.nameEdit.setText(name);
        form.emailEdit.setText(email);
        tap(form.getView().findViewById(R.id.search_area_layout));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchAreaActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, 21, TestSupport.chinaPicked());
        form.phoneEdit.setText("5550100");
    }

    @Test
    public void validLeadIsStoredSavedAndOpensTheFollowUpFormWithItsLeadId() throws Exception {
        server = TestSupport.startServer();
        fill(activity, form, "Ann Lee", "ann@example.com");
        assertEquals("China", form.countryText.getText().toString());
        tap(form.getView().findViewById(R.id.submit_btn));
        // A second tap at once is taken as the same one: one post only.
        form.getView().findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Form2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.leads.size());
        Map<String, String> lead = server.leads.get(next.getStringExtra("leadId"));
        assertEquals("Ann Lee", lead.get("name"));
        assertEquals("ann@example.com", lead.get("email"));
        assertEquals("5550100", lead.get("tel"));
        assertEquals("86", lead.get("areaCode"));
        assertEquals("CN", lead.get("country"));
        assertEquals("/api/leads", lead.get("source"));
        PreferencesUtils preferences = KidsApplication.getInstance().getPreferencesUtils();
        assertEquals("Ann Lee", preferences.getUserName());
        assertEquals("ann@example.com", preferences.getUserEmail());
        assertEquals("5550100", preferences.getUserTel());
        assertEquals("China", preferences.getCountryName());
        assertEquals("CN", preferences.getCountryKey());
        assertEquals("86", preferences.getAreaCode());
    }

    @Test
    public void leadAcceptedAfterTheUserLeftOpensNothing() throws Exception {
        server = TestSupport.startServer();
        fill(activity, form, "Ann Lee", "ann@example.com");
        TestSupport.submitAndLeave(form.getView().findViewById(R.id.submit_btn), controller, server);
        assertEquals(1, server.leads.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstFailedCheckIsShownAndThePartialFormStillPosted() throws Exception {
        server = TestSupport.startServer();
        fill(activity, form, "", "ann@");
        tap(form.getView().findViewById(R.id.submit_btn));
        assertEquals(activity.getString(R.string.edit_name), TestSupport.dialogMessage());
        waitFor(() -> server.leads.size() == 1);
        assertEquals("ann@", server.leads.values().iterator().next().get("email"));

        form.nameEdit.setText("Ann Lee");
        tap(form.getView().findViewById(R.id.submit_btn));
        assertEquals(activity.getString(R.string.email_regex_error), TestSupport.dialogMessage());
        waitFor(() -> server.leads.size() == 2);
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leadTheServerRejectsShowsTheFailure() throws Exception {
        server = TestSupport.startServer();
        fill(activity, form, " ", "ann@example.com");
        tap(form.getView().findViewById(R.id.submit_btn));
        waitFor(() -> activity.getString(R.string.submit_info_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noServerShowsTheNetworkError() throws Exception {
        fill(activity, form, "Ann Lee", "ann@example.com");
        tap(form.getView().findViewById(R.id.submit_btn));
        waitFor(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void textAndIconSizesFollowTheBannerWidth() {
        float heading = form.bannerImage.getWidth() * 0.0426f;
        assertTrue(heading > 0);
        assertEquals(heading, form.heading1.getTextSize(), 0.5f);
        assertEquals((int) heading, form.iconImage.getLayoutParams().height);
        assertEquals((int) heading / 2, form.imageLayout3.getLayoutParams().width);
    }

    @Test
    public void courseTabsSwitchToRegisterAndMediaOpenTheirLinks() {
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        for (int tab : tabs) {
            activity.selectTab(0);
            TestSupport.idle();
            tap(form.getView().findViewById(tab));
            assertEquals(1, activity.selectedIndex);
            assertEquals(true, activity.secondFragment.isVisible());
        }
        tap(form.getView().findViewById(R.id.media1));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.school.example/media/yahoo-20-06-16.html"), view.getData());
    }
}
