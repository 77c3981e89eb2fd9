/*
 * Shows the terms-of-service screen: it sets and reveals the title, makes the back button visible,
 * and closes the activity through AppManager when that button is tapped.
 */
package com.fenririx.kids.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.kids.R;
import com.fenririx.kids.utils.AppManager;

public class TermsServiceActivity extends BaseActivity {


    public LinearLayout closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_terms_service);
        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(R.string.term_service);
        titleTextView.setVisibility(View.VISIBLE);
        // The image_back view is cast as a LinearLayout here, so the layout must declare it as
        // one.
        closeButton = findViewById(R.id.image_back);
        // The title and the close button are made visible in code, so they appear whatever
        // visibility the layout gives them.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity(TermsServiceActivity.this);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
