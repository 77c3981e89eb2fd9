package com.fenririx.kids.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenririx.kids.R;

public class DialogUtils {
    /**
     * A message with one OK button; the listener, when given, runs on OK, and the dialog closes.
     */
    public static void showSingleButtonDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }
}
