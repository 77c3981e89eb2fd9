package com.fenririx.kids;

import static com.fenririx.kids.TestSupport.tap;
import static com.fenririx.kids.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.fenririx.kids.ui.activity.Form2Activity;
import com.fenririx.kids.ui.activity.FormSuccActivity;
import com.fenririx.kids.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.kids.fragment.LeadFormFragment;
import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class Form2ActivityTest {
    private SchoolServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Opens a picker and chooses the option at that index. */
    private static void pick(Form2Activity form2, int layoutId, int index) {
        tap(form2.findViewById(layoutId));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static Form2Activity openForm(String leadId) {
        Form2Activity form2 = Robolectric.buildActivity(Form2Activity.class,
                new Intent().putExtra("leadId", leadId)).setup().get();
        form2.nameInput.setText("Ann Lee");
        form2.emailInput.setText("ann@example.com");
        form2.countryView.setText("China");
        form2.telInput.setText("5550100");
        return form2;
    }

    @Test
    public void prefilledFormIsPostedOnTheLeadAndTheSuccessChainClearsTheLeadForm() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeadFormFragment lead = main.firstFragment;
        LeadFormFragmentTest.fill(main, lead, "Ann Lee", "ann@example.com");
        tap(lead.getView().findViewById(R.id.submit_btn));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toForm2 = shadowOf(main).getNextStartedActivity();

        Form2Activity form2 = Robolectric.buildActivity(Form2Activity.class, toForm2).setup().get();
        assertEquals("Ann Lee，", form2.welcomeView.getText().toString());
        assertEquals("Ann Lee", form2.nameInput.getText().toString());
        assertEquals("ann@example.com", form2.emailInput.getText().toString());
        assertEquals("5550100", form2.telInput.getText().toString());
        assertEquals("China", form2.countryView.getText().toString());
        pick(form2, R.id.ageLayout, 8);
        pick(form2, R.id.levelLayout, 1);
        pick(form2, R.id.knowLayout, 2);
        assertEquals("9", form2.ageView.getText().toString());
        form2.goalsCheckBox.performClick();
        CheckBox subGoal = (CheckBox) form2.goalsContainer.getChildAt(0);
        subGoal.performClick();
        tap(form2.findViewById(R.id.nextBtn));
        waitFor(() -> shadowOf(form2).peekNextStartedActivity() != null);

        Map<String, String> stored = server.leads.get(toForm2.getStringExtra("leadId"));
        assertEquals("9", stored.get("age"));
        assertEquals("Elementary", stored.get("chineseLevel"));
        assertEquals(form2.getResources().getStringArray(R.array.know)[2], stored.get("know"));
        assertEquals(form2.goalsCheckBox.getTag() + "," + subGoal.getTag(), stored.get("studyGoals"));
        assertEquals("CN", stored.get("country"));

        Intent toSuccess = shadowOf(form2).getNextStartedActivity();
        FormSuccActivity success = Robolectric.buildActivity(FormSuccActivity.class, toSuccess).setup().get();
        success.findViewById(R.id.okBtn).performClick();
        assertTrue(success.isFinishing());
        assertEquals(22, shadowOf(success).getResultCode());
        shadowOf(form2).receiveResult(toSuccess, 22, null);
        assertTrue(form2.isFinishing());
        assertEquals(22, shadowOf(form2).getResultCode());
        shadowOf(main).receiveResult(toForm2, 22, null);
        assertEquals("", lead.nameEdit.getText().toString());
        assertEquals("", lead.emailEdit.getText().toString());
        assertEquals("", lead.countryText.getText().toString());
        assertEquals("", lead.phoneEdit.getText().toString());
    }

    @Test
    public void backOnTheSuccessScreenAlsoReturns22() {
        FormSuccActivity success = Robolectric.buildActivity(FormSuccActivity.class).setup().get();
        success.onBackPressed();
        assertTrue(success.isFinishing());
        assertEquals(22, shadowOf(success).getResultCode());
    }

    @Test
    public void checksStopAtTheFirstMissingFieldInOrder() {
        Form2Activity form2 = openForm("L1");
        form2.nameInput.setText("");
        tap(form2.findViewById(R.id.nextBtn));
        assertEquals(form2.getString(R.string.namerequire), TestSupport.dialogMessage());
        form2.nameInput.setText("Ann Lee");
        form2.emailInput.setText("ann@");
        tap(form2.findViewById(R.id.nextBtn));
        assertEquals(form2.getString(R.string.invalidemail), TestSupport.dialogMessage());
        form2.emailInput.setText("ann@example.com");
        pick(form2, R.id.ageLayout, 8);
        tap(form2.findViewById(R.id.nextBtn));
        assertEquals(form2.getString(R.string.levelrequire), TestSupport.dialogMessage());
        // The culture goal counts only with one of its sub-goals.
        pick(form2, R.id.levelLayout, 0);
        form2.goalsCheckBox.performClick();
        tap(form2.findViewById(R.id.nextBtn));
        assertEquals(form2.getString(R.string.goalsrequire), TestSupport.dialogMessage());
        assertNull(shadowOf(form2).getNextStartedActivity());
    }

    @Test
    public void unknownLeadShowsTheFailure() throws Exception {
        server = TestSupport.startServer();
        Form2Activity form2 = openForm("L0");
        pick(form2, R.id.ageLayout, 8);
        pick(form2, R.id.levelLayout, 0);
        form2.otherGoalCheckBox.performClick();
        form2.otherGoalInput.setText("Cooking");
        tap(form2.findViewById(R.id.nextBtn));
        waitFor(() -> form2.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form2).getNextStartedActivity());
    }

    @Test
    public void untickingAGoalClearsAndHidesWhatBelongsToIt() {
        Form2Activity form2 = openForm("L1");
        form2.goalsCheckBox.performClick();
        assertEquals(View.VISIBLE, form2.goalsContainer.getVisibility());
        CheckBox subGoal = (CheckBox) form2.goalsContainer.getChildAt(1);
        subGoal.performClick();
        form2.goalsCheckBox.performClick();
        assertFalse(subGoal.isChecked());
        assertEquals(View.GONE, form2.goalsContainer.getVisibility());

        form2.otherGoalCheckBox.performClick();
        assertEquals(View.VISIBLE, form2.otherGoalInput.getVisibility());
        form2.otherGoalInput.setText("Cooking");
        form2.otherGoalCheckBox.performClick();
        assertEquals("", form2.otherGoalInput.getText().toString());
        assertEquals(View.GONE, form2.otherGoalInput.getVisibility());
    }
}
