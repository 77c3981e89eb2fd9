package com.fenririx.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.kids.ui.activity.MainActivity;
import com.fenririx.kids.ui.activity.PrivacyPolicyActivity;
import com.fenririx.kids.ui.activity.TermsServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyTest {

    @Test
    public void linkWordsOfBothFormsOpenTheTermsAndPrivacyScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(1);
        TestSupport.idle();
        TextView[] texts = {activity.firstFragment.termsText, activity.secondFragment.agreementText};
        for (TextView text : texts) {
            Spanned spanned = (Spanned) text.getText();
            ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            assertEquals(2, spans.length);
            for (ClickableSpan span : spans) {
                String words = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
                span.onClick(text);
                String opened = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
                if (words.equals(activity.getString(R.string.term_service))) {
                    assertEquals(TermsServiceActivity.class.getName(), opened);
                } else {
                    assertEquals(activity.getString(R.string.privacy_policy), words);
                    assertEquals(PrivacyPolicyActivity.class.getName(), opened);
                }
            }
        }
    }

    @Test
    public void eachScreenShowsItsTitleAndTextAndBackClosesIt() {
        Activity terms = Robolectric.buildActivity(TermsServiceActivity.class).setup().get();
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertScreen(terms, R.string.term_service, R.string.term_service_text);
        assertScreen(privacy, R.string.privacy_policy, R.string.privacy_policy_text);
    }

    private static void assertScreen(Activity screen, int title, int text) {
        assertEquals(screen.getString(title), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        TextView body = (TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        assertEquals(screen.getString(text), body.getText().toString());
        screen.findViewById(R.id.image_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
