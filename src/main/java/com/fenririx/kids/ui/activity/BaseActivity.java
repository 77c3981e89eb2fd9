/*
 * Common base for the app's screens. It sets the status-bar style on create, holds at most one
 * progress dialog at a time, and unregisters the screen from AppManager on destroy. Subclasses
 * supply getActivity, which both the dialog and the teardown step depend on.
 */
package com.fenririx.kids.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenririx.kids.R;
import com.fenririx.kids.utils.AppManager;

public abstract class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;

    /**
     * With dark true, the light-status-bar flag asks for dark status icons. With false, only
     * layout flags are set. Both branches keep the content laid out behind the status bar.
     */
    public static void setStatusBarTheme(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public abstract Activity getActivity();

    /**
     * Clearing the field after dismiss lets the next showProgressDialog build a new dialog.
     * Calling this when no dialog exists does nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showProgressDialog() {
        // A second call while a dialog is showing is ignored, so repeated submits never stack
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AlterDialogStyle);
            progressDialog.setMessage(getResources().getString(R.string.isloading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTheme(this, true);
    }

    @Override
    public void onDestroy() {
        // Screens whose getActivity returns null, such as FormSuccActivity, skip the AppManager
        // call.
        if (getActivity() != null) {
            AppManager.getInstance().finishActivity(getActivity());
        }
        super.onDestroy();
    }
}
