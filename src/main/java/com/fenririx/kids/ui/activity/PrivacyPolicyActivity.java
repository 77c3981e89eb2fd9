/*
 * Shows the privacy policy screen: it registers with AppManager, loads its layout, sets the title
 * from a string resource, and closes through AppManager when the back image is tapped.
 */
package com.fenririx.kids.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenririx.kids.R;
import com.fenririx.kids.utils.AppManager;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_privacy_policy);
        ((TextView) findViewById(R.id.tv_title))
                .setText(R.string.privacy_policy);
        initView();
        // Finishing through AppManager, rather than only calling finish(), lets the manager handle
        // an activity it registered in onCreate.
        findViewById(R.id.image_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppManager.getInstance()
                                .finishActivity(PrivacyPolicyActivity.this);
                    }
                });
    }

    public final void initView() {
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
