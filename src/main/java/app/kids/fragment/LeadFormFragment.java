/*
 * Shows a lead form of name, email, country and phone, checks it on submit and posts it to
 * Api.LEADS_URL. Country data comes back from SearchAreaActivity through onActivityResult under
 * request 21. A successful post stores the entered values in the app preferences and passes the
 * returned leadId to Form2Activity under request 22, and a matching result from it clears the
 * form. Outcomes of the post reach the screen as codes 36, 37 or 38 sent to the main-thread
 * handler. bindViews also scales text and icon sizes from the banner width and turns two ranges of
 * the terms text into links.
 */
package app.kids.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.kids.R;
import com.fenririx.kids.ui.KidsApplication;
import com.fenririx.kids.ui.activity.Form2Activity;
import com.fenririx.kids.ui.activity.MainActivity;
import com.fenririx.kids.ui.activity.PrivacyPolicyActivity;
import com.fenririx.kids.ui.activity.SearchAreaActivity;
import com.fenririx.kids.ui.activity.TermsServiceActivity;
import com.fenririx.kids.utils.DialogUtils;
import com.fenririx.kids.utils.ToastUtils;
import com.fenririx.kids.utils.Utils;

import app.network.Api;
import app.network.ApiCallback;
import app.network.ApiClient;

import java.io.IOException;
import java.util.HashMap;

public class LeadFormFragment extends LoadingFragment implements View.OnClickListener {

    public EditText nameEdit, emailEdit, phoneEdit;
    public TextView termsText, countryText;
    /**
     * Filled only by the country picker's result. countryKey and areaCode go into the request, and
     * all three are saved to preferences after a successful post.
     */
    public String countryKey, areaCode, countryName;

    public TextView heading1, heading2, heading3, label1, label2, label3, tabOne;

    public ImageView bannerImage, iconImage;
    public View imageLayout1, imageLayout2, imageLayout3;

    /**
     * Runs on the main looper, so network callbacks can post here from any thread. Code 36 carries
     * the leadId in msg.obj and opens Form2Activity under request 22, code 37 reports a rejected
     * submission and code 38 reports a failed request.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the user left the screen has no screen to act on.
            if (!isAdded())
                return;

            switch (msg.what) {
                case 36:
                    Intent intent = new Intent(getActivity(), Form2Activity.class);
                    intent.putExtra("leadId", String.valueOf(msg.obj));
                    startActivityForResult(intent, 22);
                    break;
                case 37:
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.submit_info_fail));
                    break;

                case 38:
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error));
                    break;
            }
        }
    };

    public LeadFormFragment() {
    }

    public static LeadFormFragment newInstance() {
        return new LeadFormFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only when requestCode and resultCode are equal: 21 from the country
        // picker and 22 from Form2Activity.
        if (requestCode == 21 && resultCode == 21) {
            countryKey = data.getStringExtra("countrykey");
            areaCode = data.getStringExtra("areaCode");
            countryName = data.getStringExtra("country");
            countryText.setText(countryName);


        } else if (requestCode == 22 && resultCode == 22) {
            // Clears the inputs and the stored country values, so the next submission starts empty
            // and the optional areaCode and country params are left out.
            nameEdit.setText("");
            emailEdit.setText("");
            countryText.setText("");
            countryKey = "";
            areaCode = "";
            countryName = "";
            phoneEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tab1:
            case R.id.tab2:
            case R.id.tab3:
            case R.id.tab4:
            case R.id.tab5:
                ((MainActivity) getActivity()).selectTab(1);
                break;
            case R.id.submit_btn:
                String errorTips = "";
                // Checking goes on only when Utils.isFastClick returns true. The checks run in a
                // fixed order, and only the first failing one sets errorTips: missing name,
                // missing email, malformed email, missing country, then missing phone.
                if (Utils.isFastClick()) {
                    Utils.hideSoftKeyboard(getActivity());
                    if (TextUtils.isEmpty(nameEdit.getText()))
                        errorTips = getResources().getString(R.string.edit_name);
                    else if (TextUtils.isEmpty(emailEdit.getText()))
                        errorTips = getResources().getString(R.string.edit_email);
                    else if (!Utils.isAvailedEmail(emailEdit.getText().toString()))
                        errorTips = getResources().getString(R.string.email_regex_error);
                    else if (TextUtils.isEmpty(countryText.getText()))
                        errorTips = getResources().getString(R.string.show_country_name_dialog_title);
                    else if (TextUtils.isEmpty(phoneEdit.getText()))
                        errorTips = getResources().getString(R.string.edit_phone);


                    if (!TextUtils.isEmpty(errorTips)) {
                        submitLead(false);
                        DialogUtils.showSingleButtonDialog(getActivity(), errorTips, null);
                    } else {
                        submitLead(true);
                    }
                }
                break;

            // The picker answers under request 21, which onActivityResult reads into the country
            // fields.
            case R.id.search_area_layout:
                intent = new Intent(getActivity(), SearchAreaActivity.class);
                startActivityForResult(intent, 21);
                break;
            case R.id.media1:
                openUrl("https://www.school.example/media/yahoo-20-06-16.html");
                break;
            case R.id.media2:
                openUrl("https://test-www.school.example/media/economist-11-19/17522445.htm");
                break;

            case R.id.media3:
                openUrl("https://test-www.school.example/media/forbes-081013/alliance-announcement.htm");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.form_content, container, false);
        bindViews(rootView);
        return rootView;
    }

    public final void bindViews(View rootView) {

        tabOne = rootView.findViewById(R.id.tab1);

        tabOne.setOnClickListener(this::onClick);
        rootView.findViewById(R.id.tab2).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.tab3).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.tab4).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.tab5).setOnClickListener(this::onClick);

        rootView.findViewById(R.id.media1).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.media2).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.media3).setOnClickListener(this::onClick);

        heading1 = rootView.findViewById(R.id.heading1);
        heading2 = rootView.findViewById(R.id.heading2);
        heading3 = rootView.findViewById(R.id.heading3);
        label1 = rootView.findViewById(R.id.label1);
        label2 = rootView.findViewById(R.id.label2);
        label3 = rootView.findViewById(R.id.label3);
        iconImage = rootView.findViewById(R.id.icon_image);

        imageLayout1 = rootView.findViewById(R.id.image_layout1);

        imageLayout2 = rootView.findViewById(R.id.image_layout2);
        imageLayout3 = rootView.findViewById(R.id.image_layout3);
        bannerImage = rootView.findViewById(R.id.banner_image);

        // Scale texts and icons relative to the banner width once it is laid out
        bannerImage.post(new Runnable() {
            @Override
            public void run() {

                // Sizes are fractions of the banner's pixel width. For a width of 1080 the
                // headings get 46.008 px, the labels 37.368 px and the tab 31.644 px, each
                // converted with Utils.pxToSp. The icon height becomes 46 px, and each image
                // layout becomes 23 by 23 px.
                float headingSize = (float) (bannerImage.getWidth() * 0.0426);
                heading1.setTextSize(Utils.pxToSp(getActivity(), headingSize));
                heading2.setTextSize(Utils.pxToSp(getActivity(), headingSize));
                heading3.setTextSize(Utils.pxToSp(getActivity(), headingSize));

                float labelSize = (float) (bannerImage.getWidth() * 0.0346);
                label1.setTextSize(Utils.pxToSp(getActivity(), labelSize));
                label2.setTextSize(Utils.pxToSp(getActivity(), labelSize));
                label3.setTextSize(Utils.pxToSp(getActivity(), labelSize));

                float tabSize = (float) (bannerImage.getWidth() * 0.0293);
                tabOne.setTextSize(Utils.pxToSp(getActivity(), tabSize));


                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();

                int iconH = (int) headingSize;

                iconParams.height = iconH;
                iconImage.setLayoutParams(iconParams);

                // All three image layouts receive the same params object taken from imageLayout1,
                // so they share one size, and changing it later changes all three.
                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageLayout1.getLayoutParams();

                imageLayoutParams.height = iconH / 2;
                imageLayoutParams.width = iconH / 2;
                imageLayout1.setLayoutParams(imageLayoutParams);
                imageLayout2.setLayoutParams(imageLayoutParams);
                imageLayout3.setLayoutParams(imageLayoutParams);

            }
        });

        View submitBtn = rootView.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        View searchArea = rootView.findViewById(R.id.search_area_layout);
        searchArea.setOnClickListener(this);

        nameEdit = rootView.findViewById(R.id.name_edit);
        emailEdit = rootView.findViewById(R.id.email_edit);
        countryText = rootView.findViewById(R.id.country_text);
        phoneEdit = rootView.findViewById(R.id.phone_edit);

        // The spans are laid over a copy of the text already in the view, so the link ranges
        // depend on that string's length and wording.
        termsText = rootView.findViewById(R.id.register_service);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(termsText.getText().toString());

        ClickableSpan serviceClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent serviceIntent = new Intent(getActivity(), TermsServiceActivity.class);
                startActivity(serviceIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.term_color));
                ds.setUnderlineText(true);
            }
        };
        // Fixed character range of the terms-of-service link within the text
        ssb.setSpan(serviceClickSpan, 16, 20, 0);

        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent privacyIntent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(privacyIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.term_color));
                ds.setUnderlineText(true);
            }
        };
        // The privacy link covers the four characters before the last one. For a text of length
        // 30, privacyEnd is 29 and the span covers indexes 25 to 28, leaving the final character
        // unlinked.
        int privacyEnd = termsText.getText().toString().length() - 1;
        ssb.setSpan(privacyClickSpan, privacyEnd - 4, privacyEnd, 0);
        // LinkMovementMethod is what passes taps on the text to the ClickableSpan onClick methods.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(ssb, TextView.BufferType.SPANNABLE);


    }

    /**
     * Opens the address with an implicit VIEW intent, so whichever app handles it on the device
     * shows the page.
     */
    public void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Sends the form fields as a POST to Api.LEADS_URL. The spinner is shown only when showLoading
     * is true, and the same flag decides whether the response is acted on.
     */
    public void submitLead(final boolean showLoading) {

        if (showLoading)
            showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", nameEdit.getText().toString());
        params.put("email", emailEdit.getText().toString());
        // Both country values are optional in the request. They are left out while empty, which is
        // the case before any country has been picked and after a reset.
        if (!TextUtils.isEmpty(areaCode))
            params.put("areaCode", areaCode);
        if (!TextUtils.isEmpty(countryKey))
            params.put("country", countryKey);
        params.put("tel", phoneEdit.getText().toString());
        ApiClient.getClient(getActivity())
                .post(Api.LEADS_URL, "", params, new ApiCallback() {
                    @Override
                    public void onSuccess(String response, String key) throws IOException {
                        // The progress is dismissed on every success, whether or not showProgress
                        // ran for this call.
                        dismissProgress();
                        JSONObject obj = JSON.parseObject(response);
                        String code = obj.getString("code");
                        // Only a showLoading call acts on the body. A code of 000000 saves the
                        // form values to preferences and reads data.leadId, and any other code
                        // sends 37.
                        if (showLoading) {
                            if ("000000".equals(code)) {
                                KidsApplication.getInstance().getPreferencesUtils().setUserName(nameEdit.getText().toString());
                                KidsApplication.getInstance().getPreferencesUtils().setUserEmail(emailEdit.getText().toString());
                                KidsApplication.getInstance().getPreferencesUtils().setUserTel(phoneEdit.getText().toString());
                                KidsApplication.getInstance().getPreferencesUtils().setCountryKey(countryKey);
                                KidsApplication.getInstance().getPreferencesUtils().setCountryName(countryName);
                                KidsApplication.getInstance().getPreferencesUtils().setAreaCode(areaCode);
                                JSONObject json = obj.getJSONObject("data");
                                String leadId = json.getString("leadId");

                                Message msg = new Message();
                                msg.what = 36;
                                msg.obj = leadId;

                                // The leadId travels in msg.obj, and the handler turns it into the
                                // leadId extra with String.valueOf.
                                messageHandler.sendMessage(msg);
                            } else {
                                messageHandler.sendEmptyMessage(37);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, String key) {
                        dismissProgress();
                        messageHandler.sendEmptyMessage(38);
                    }
                });
    }

}
