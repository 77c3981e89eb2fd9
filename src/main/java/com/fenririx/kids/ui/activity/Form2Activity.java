/*
 * Collects a lead's follow-up details, checks the required ones and posts them to the form
 * endpoint, then opens the success screen and passes its result back to the caller. initViews
 * wires the views, prefills name, email, phone and country from the saved preferences, and sets up
 * three option pickers plus the goal checkboxes. The Next button runs validation and then
 * submitForm. submitForm builds the request map from the current view state and reports the
 * outcome to the main-thread handler as message 36, 37 or 38. The chosen country comes back
 * through onActivityResult from the area search screen.
 */
package com.fenririx.kids.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fenririx.kids.R;
import com.fenririx.kids.ui.KidsApplication;
import com.fenririx.kids.utils.AppManager;
import com.fenririx.kids.utils.DialogUtils;
import com.fenririx.kids.utils.ToastUtils;
import com.fenririx.kids.utils.Utils;

import app.network.Api;
import app.network.ApiCallback;
import app.network.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Follow-up form for a lead. Request code 21 picks a country, 22 opens the success screen, and
 * result 22 tells the caller the form is finished.
 */
public class Form2Activity extends BaseActivity implements View.OnClickListener {
    public TextView nameLabel, emailLabel, countryLabel, telLabel, ageLabel, levelLabel, knowLabel, welcomeView;
    public EditText nameInput, emailInput, telInput, addPhoneInput, skypeInput, weChatInput, otherGoalInput, recommendCodeInput;
    /**
     * Filled either from preferences in initViews or from the area search result. submitForm sends
     * only the non-empty ones.
     */
    public String countryName, countryKey, areaCode;
    public List<String> ageOptions = new ArrayList<>();
    public List<String> yesNoOptions = new ArrayList<>();
    public List<String> levelOptions, knowOptions;
    public TextView countryView, ageView, levelView, knowView;
    public CheckBox goalsCheckBox, otherGoalCheckBox;
    public LinearLayout goalsContainer, goalsGrid;
    /**
     * Read from the launching intent's "leadId" extra. submitForm always puts it in the map, even
     * when the extra was absent.
     */
    public String leadId;
    //在主线程处理提交结果
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only sent when submitForm ran with showLoading true and the response code
                // matched.
                case 36:
                    //提交成功
                    Intent intent = new Intent(getActivity(), FormSuccActivity.class);
                    startActivityForResult(intent, 22);
                    break;
                case 37:
                    //提交失败
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.failed));
                    break;
                // Sent on any network failure, whatever showLoading was.
                case 38:
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.neterr));
                    break;
            }
        }
    };

    public final void initViews() {
        nameLabel = findViewById(R.id.nameLabel);
        // Every required-field label gets the same call with red and the range 0 to 1; the
        // optional labels do not.
        Utils.setTextColor(nameLabel, "#FF0000", 0, 1, null);
        emailLabel = findViewById(R.id.emailLabel);
        Utils.setTextColor(emailLabel, "#FF0000", 0, 1, null);
        countryLabel = findViewById(R.id.countryLabel);
        Utils.setTextColor(countryLabel, "#FF0000", 0, 1, null);
        telLabel = findViewById(R.id.telLabel);
        Utils.setTextColor(telLabel, "#FF0000", 0, 1, null);
        ageLabel = findViewById(R.id.ageLabel);
        Utils.setTextColor(ageLabel, "#FF0000", 0, 1, null);
        levelLabel = findViewById(R.id.levelLabel);
        Utils.setTextColor(levelLabel, "#FF0000", 0, 1, null);
        knowLabel = findViewById(R.id.knowLabel);
        Utils.setTextColor(knowLabel, "#FF0000", 0, 1, null);
        nameInput = findViewById(R.id.nameInput);
        emailInput = findViewById(R.id.emailInput);
        telInput = findViewById(R.id.telInput);
        countryView = findViewById(R.id.countryView);
        ageView = findViewById(R.id.ageView);
        addPhoneInput = findViewById(R.id.addPhoneInput);
        skypeInput = findViewById(R.id.skypeInput);
        weChatInput = findViewById(R.id.weChatInput);
        levelView = findViewById(R.id.levelView);
        knowView = findViewById(R.id.knowView);
        recommendCodeInput = findViewById(R.id.recommendCodeInput);
        // Age choices are the strings "1" through "17", since the loop stops before 18.
        for (int i = 1; i < 18; i++) {
            ageOptions.add(i + "");
        }
        yesNoOptions.add("Yes");
        yesNoOptions.add("No");

        findViewById(R.id.countryLayout).setOnClickListener(this);
        findViewById(R.id.ageLayout).setOnClickListener(this);
        // Picker text comes straight from this resource array. submitForm later maps positions 0
        // to 3 of the same array to English level names, so reordering the array changes what is
        // sent.
        levelOptions = Arrays.asList(getResources().getStringArray(R.array.chinese_level));
        findViewById(R.id.levelLayout).setOnClickListener(this);
        knowOptions = Arrays.asList(getResources().getStringArray(R.array.know));
        findViewById(R.id.knowLayout).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        welcomeView = findViewById(R.id.welcomeView);
        // Prefills from saved user data. The name also fills the greeting, followed by a
        // full-width comma.
        if (!TextUtils.isEmpty(KidsApplication.getInstance().getPreferencesUtils().getUserName())) {
            nameInput.setText(KidsApplication.getInstance().getPreferencesUtils().getUserName());
            welcomeView.setText(KidsApplication.getInstance().getPreferencesUtils().getUserName() + "，");
        }
        if (!TextUtils.isEmpty(KidsApplication.getInstance().getPreferencesUtils().getUserEmail())) {
            emailInput.setText(KidsApplication.getInstance().getPreferencesUtils().getUserEmail());
        }
        if (!TextUtils.isEmpty(KidsApplication.getInstance().getPreferencesUtils().getUserTel())) {
            telInput.setText(KidsApplication.getInstance().getPreferencesUtils().getUserTel());
        }
        // The country is restored only when name, area code and key are all saved. If any one is
        // missing, the field stays empty and the user must pick again.
        if (!TextUtils.isEmpty(KidsApplication.getInstance().getPreferencesUtils().getCountryName())
                && !TextUtils.isEmpty(KidsApplication.getInstance().getPreferencesUtils().getAreaCode())
                && !TextUtils.isEmpty(KidsApplication.getInstance().getPreferencesUtils().getCountryKey())) {
            countryView.setText(KidsApplication.getInstance().getPreferencesUtils().getCountryName());
            areaCode = KidsApplication.getInstance().getPreferencesUtils().getAreaCode();
            countryKey = KidsApplication.getInstance().getPreferencesUtils().getCountryKey();
            countryName = KidsApplication.getInstance().getPreferencesUtils().getCountryName();
        }
        goalsGrid = findViewById(R.id.goalsGrid);
        goalsContainer = findViewById(R.id.goalsContainer);
        goalsCheckBox = findViewById(R.id.goalsCheckBox);
        goalsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking shows the sub-goal list. Unchecking clears and hides it, so submitForm
                // and hasStudyGoal cannot see sub-goals left checked under an unchecked parent.
                if (b) {
                    goalsContainer.setVisibility(View.VISIBLE);
                } else {
                    //已勾选的设置为未勾选 避免提交的studygoal错误
                    for (int i = 0; i < goalsContainer.getChildCount(); i++) {
                        // Assumes every child of goalsContainer is a CheckBox. Any other child
                        // type would throw here and in the two methods that walk the same
                        // container.
                        CheckBox checkBox = (CheckBox) goalsContainer.getChildAt(i);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        }
                    }
                    goalsContainer.setVisibility(View.GONE);
                }
            }
        });
        otherGoalInput = findViewById(R.id.otherGoalInput);
        otherGoalCheckBox = findViewById(R.id.otherGoalCheckBox);
        otherGoalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    otherGoalInput.setVisibility(View.VISIBLE);
                } else {
                    // The text is cleared on uncheck, so re-checking starts with an empty field.
                    otherGoalInput.setText("");
                    otherGoalInput.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true as soon as any goal counts. A goal counts if a sub-goal is checked while the
     * parent goal is checked, or if the other-goal box is checked with non-empty text, or if any
     * goalsGrid child except indices 6, 7 and 11 is checked. Checking only the parent goal with no
     * sub-goal is not enough. For example, parent checked, no sub-goals and nothing else checked
     * gives false.
     */
    public boolean hasStudyGoal() {
        if (goalsCheckBox.isChecked()) {
            for (int i = 0; i < goalsContainer.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) goalsContainer.getChildAt(i);
                if (checkBox.isChecked()) {
                    return true;
                }
            }
        }
        if (otherGoalCheckBox.isChecked() && !TextUtils.isEmpty(otherGoalInput.getText())) {
            return true;
        }
        // Index 6 is the parent-goal group layout and 7 and 11 are text inputs, so they are
        // skipped. Every other index must be a CheckBox or the cast fails.
        for (int i = 0; i < goalsGrid.getChildCount(); i++) {
            if ((i != 6 && i != 7 && i != 11) && ((CheckBox) goalsGrid.getChildAt(i)).isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area screen must answer with result 21 and a non-null intent carrying "countrykey",
        // "areaCode" and "country". Any other pair of codes is ignored.
        if (requestCode == 21 && resultCode == 21) {
            countryKey = data.getStringExtra("countrykey");
            areaCode = data.getStringExtra("areaCode");
            countryName = data.getStringExtra("country");
            countryView.setText(countryName);
        } else if (requestCode == 22 && resultCode == 22) {
            // The success screen's result 22 is passed on, so the caller sees the form as
            // finished.
            setResult(22);
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out also reports 22, so the caller cannot tell leaving apart from finishing.
        setResult(22);
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.countryLayout:
                startActivityForResult(new Intent(this, SearchAreaActivity.class), 21);
                break;
            case R.id.ageLayout:
                // The keyboard is hidden first so it does not cover the picker. A new picker is
                // built on each tap.
                Utils.hideSoftKeyboard(this);
                OnOptionsSelectListener ageListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i1, int i2, View v) {
                        // The first index selects the option shown. The other two picker levels
                        // are unused.
                        ageView.setText(ageOptions.get(i));
                    }
                };
                OptionsPickerView ageOptionsPickerView = new OptionsPickerBuilder(this, ageListener).build();
                ageOptionsPickerView.setPicker(ageOptions);
                ageOptionsPickerView.show();
                break;
            case R.id.levelLayout:
                Utils.hideSoftKeyboard(this);
                OnOptionsSelectListener levelListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i1, int i2, View v) {
                        levelView.setText(levelOptions.get(i));
                    }
                };
                OptionsPickerView levelOptionsPickerView = new OptionsPickerBuilder(this, levelListener).build();
                levelOptionsPickerView.setPicker(levelOptions);
                levelOptionsPickerView.show();
                break;
            case R.id.knowLayout:
                Utils.hideSoftKeyboard(this);
                OnOptionsSelectListener knowListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i1, int i2, View v) {
                        knowView.setText(knowOptions.get(i));
                    }
                };
                OptionsPickerView knowOptionsPickerView = new OptionsPickerBuilder(this, knowListener).build();
                knowOptionsPickerView.setPicker(knowOptions);
                knowOptionsPickerView.show();
                break;
            case R.id.nextBtn:
                // When Utils.isFastClick returns false the tap is dropped, which keeps quick
                // double taps from posting twice.
                if (!Utils.isFastClick()) {
                    break;
                }
                Utils.hideSoftKeyboard(this);
                // Only the first failing check sets errorStr. For example, an empty name with a
                // bad email reports only the missing name. Extra phone, Skype, WeChat, referral
                // code and the "know" choice are never required.
                String errorStr = "";
                if (TextUtils.isEmpty(nameInput.getText())) {
                    errorStr = getResources().getString(R.string.namerequire);
                } else if (TextUtils.isEmpty(emailInput.getText())) {
                    errorStr = getResources().getString(R.string.emailrequire);
                } else if (!Utils.isAvailedEmail(emailInput.getText().toString())) {
                    errorStr = getResources().getString(R.string.invalidemail);
                } else if (TextUtils.isEmpty(countryView.getText())) {
                    errorStr = getResources().getString(R.string.countryrequire);
                } else if (TextUtils.isEmpty(telInput.getText())) {
                    errorStr = getResources().getString(R.string.whatsapprequire);
                } else if (TextUtils.isEmpty(ageView.getText())) {
                    errorStr = getResources().getString(R.string.agerequire);
                } else if (TextUtils.isEmpty(levelView.getText())) {
                    errorStr = getResources().getString(R.string.levelrequire);
                } else if (!hasStudyGoal()) {
                    errorStr = getResources().getString(R.string.goalsrequire);
                }
                if (!TextUtils.isEmpty(errorStr)) {
                    // An invalid form is still posted with showLoading false: no progress dialog and
                    // no success or rejection message, but a network failure still sends 38, which
                    // can show a toast next to the error dialog.
                    submitForm(false);
                    DialogUtils.showSingleButtonDialog(this, errorStr, null);
                    return;
                } else {
                    // Valid input shows the progress dialog and lets the handler act on the
                    // server's answer.
                    submitForm(true);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager before any view work, matching the finishActivity calls in
        // onActivityResult, onBackPressed and BaseActivity.onDestroy.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_form2);
        leadId = getIntent().getStringExtra("leadId");
        initViews();
    }

    //提交信息
    public void submitForm(boolean showLoading) {
        // showLoading also gates the success and rejection messages in the callback below.
        if (showLoading) {
            showProgressDialog();
        }
        HashMap<String, String> map = new HashMap<>();
        // leadId, name, email and tel are always sent, even when empty. The other fields are added
        // only when non-empty, so the server sees them as absent rather than blank.
        map.put("leadId", leadId);
        map.put("name", nameInput.getText().toString());
        map.put("email", emailInput.getText().toString());
        if (!TextUtils.isEmpty(areaCode)) {
            map.put("areaCode", areaCode);
        }
        if (!TextUtils.isEmpty(countryKey)) {
            map.put("country", countryKey);
        }
        map.put("tel", telInput.getText().toString());
        if (!TextUtils.isEmpty(ageView.getText().toString())) {
            map.put("age", ageView.getText().toString());
        }
        if (!TextUtils.isEmpty(addPhoneInput.getText().toString())) {
            map.put("addPhone", addPhoneInput.getText().toString());
        }
        if (!TextUtils.isEmpty(skypeInput.getText().toString())) {
            map.put("skype", skypeInput.getText().toString());
        }

        if (!TextUtils.isEmpty(weChatInput.getText().toString())) {
            map.put("weChat", weChatInput.getText().toString());
        }
        if (!TextUtils.isEmpty(levelView.getText().toString())) {
            String level = "";
            // Maps the displayed level back to an English value by its position in the resource
            // array. Text that matches none of the first four entries is sent as an empty
            // chineseLevel.
            if (levelView.getText().toString().equals(getResources().getStringArray(R.array.chinese_level)[0])) {
                level = "Beginner";
            } else if (levelView.getText().toString().equals(getResources().getStringArray(R.array.chinese_level)[1])) {
                level = "Elementary";
            } else if (levelView.getText().toString().equals(getResources().getStringArray(R.array.chinese_level)[2])) {
                level = "Intermediate";
            } else if (levelView.getText().toString().equals(getResources().getStringArray(R.array.chinese_level)[3])) {
                level = "Advanced";
            }
            map.put("chineseLevel", level);
        }

        if (!TextUtils.isEmpty(knowView.getText().toString())) {
            map.put("know", knowView.getText().toString());
        }
        if (!TextUtils.isEmpty(recommendCodeInput.getText().toString())) {
            map.put("recommendFcode", recommendCodeInput.getText().toString());
        }
        // Builds a comma-joined list of CheckBox tags. Index 6 is a group whose first child is the
        // parent goal: if it is checked, its tag comes first, then the tags of the checked
        // sub-goals. Indices 7 and 11 are skipped. Index 10 is handled like every other index.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < goalsGrid.getChildCount(); i++) {
            if (i == 6) {
                LinearLayout goalGroup = (LinearLayout) goalsGrid.getChildAt(i);
                CheckBox parentGoalCheckBox = (CheckBox) goalGroup.getChildAt(0);
                if (parentGoalCheckBox.isChecked()) {
                    sb.append(parentGoalCheckBox.getTag() + ",");
                    for (int j = 0; j < goalsContainer.getChildCount(); j++) {
                        CheckBox checkBox = (CheckBox) goalsContainer.getChildAt(j);
                        if (checkBox.isChecked()) {
                            sb.append(checkBox.getTag() + ",");
                        }
                    }
                }
            } else if (i == 7) {
                //others输入框 不需要拼接
            } else if (i == 10) {
                if (((CheckBox) goalsGrid.getChildAt(i)).isChecked()) {
                    sb.append(((CheckBox) goalsGrid.getChildAt(i)).getTag() + ",");
                }
            } else if (i == 11) {
                //Others for taste输入框 不需要拼接
            } else {
                if (((CheckBox) goalsGrid.getChildAt(i)).isChecked()) {
                    sb.append(((CheckBox) goalsGrid.getChildAt(i)).getTag() + ",");
                }
            }
        }
        // Drops the trailing comma, so "a,b," becomes "a,b". An empty builder sends an empty
        // string.
        map.put("studyGoals", sb.toString().length() < 1 ? "" : sb.toString().substring(0, sb.toString().length() - 1));
        // The free-text goal is sent only while its checkbox is checked.
        if (otherGoalCheckBox.isChecked() && !TextUtils.isEmpty(otherGoalInput.getText())) {
            map.put("studyGoalsOther", otherGoalInput.getText().toString());
        }
        ApiClient.getClient(this).post(Api.SUBMIT_FORM_URL, "", map, new ApiCallback() {
            @Override
            public void onSuccess(String response, String key) throws IOException {

                // Does nothing when no dialog was opened, as in the showLoading false case.
                dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response);
                // Only the code "000000" counts as accepted. The response must be a JSON object
                // with a "code" field, or parsing fails before any message is sent.
                String code = jsonObject.getString("code");
                if (showLoading) {
                    if ("000000".equals(code)) {
                        handler.sendEmptyMessage(36);
                    } else {
                        handler.sendEmptyMessage(37);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg, String key) {
                dismissProgressDialog();
                // Messages go through the handler, which runs on the main looper, so the toasts
                // and the new screen are shown on the UI thread.
                handler.sendEmptyMessage(38);
            }
        });


    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
