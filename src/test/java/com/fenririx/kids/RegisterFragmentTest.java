package com.fenririx.kids;

import static com.fenririx.kids.TestSupport.tap;
import static com.fenririx.kids.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenririx.kids.ui.KidsApplication;
import com.fenririx.kids.ui.activity.Form2Activity;
import com.fenririx.kids.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.kids.fragment.RegisterFragment;
import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    private SchoolServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RegisterFragment form;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tap(activity.secondTab);
        form = activity.secondFragment;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fill(String name, String email) {
        form.nameInput.setText(name);
        form.emailInput.setText(email);
        tap(form.getView().findViewById(R.id.iv_select));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 21, TestSupport.chinaPicked());
        form.phoneInput.setText("5550100");
    }

    @Test
    public void validRegistrationOpensTheFollowUpFormAndIsClearedWhenItReturns() throws Exception {
        fill("Ann Lee", "ann@example.com");
        tap(form.getView().findViewById(R.id.tv_submit));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Form2Activity.class.getName(), next.getComponent().getClassName());
        Map<String, String> lead = server.leads.get(next.getStringExtra("leadId"));
        assertEquals("/api/register", lead.get("source"));
        assertEquals("Ann Lee", lead.get("name"));
        assertEquals("CN", lead.get("country"));
        assertEquals("China", KidsApplication.getInstance().getPreferencesUtils().getCountryName());

        shadowOf(activity).receiveResult(next, 22, null);
        assertEquals("", form.nameInput.getText().toString());
        assertEquals("", form.emailInput.getText().toString());
        assertEquals("", form.areaText.getText().toString());
        assertEquals("", form.phoneInput.getText().toString());
    }

    @Test
    public void badEmailShowsItsMessageAndOpensNothing() throws Exception {
        fill("Ann Lee", "ann@");
        tap(form.getView().findViewById(R.id.tv_submit));
        assertEquals(activity.getString(R.string.submit_email_error), TestSupport.dialogMessage());
        waitFor(() -> server.leads.size() == 1);
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rejectionAfterTheUserLeftIsDropped() throws Exception {
        fill(" ", "ann@example.com");
        TestSupport.submitAndLeave(form.getView().findViewById(R.id.tv_submit), controller, server);
        assertEquals(1, server.leads.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
