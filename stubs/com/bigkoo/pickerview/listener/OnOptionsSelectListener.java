/*
 * Stand-in for the options picker library (com.bigkoo.pickerview), which no registry here serves:
 * only the members the app calls. The chosen option's index comes first; the other two are 0.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
