/*
 * Confirmation screen shown after a successful submit. Both the OK button and Back set result 22
 * and close it. Form2Activity turns that result into its own result 22 and closes too.
 */
package com.fenririx.kids.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenririx.kids.R;
import com.fenririx.kids.utils.AppManager;

public class FormSuccActivity extends BaseActivity implements View.OnClickListener {
    public final void setupListeners() {

        findViewById(R.id.okBtn).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        setResult(22);
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okBtn:
                // Same result as Back, so every way out of this screen also ends the form.
                setResult(22);
                AppManager.getInstance().finishActivity(this);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_form_succ);
        setupListeners();
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
