/*
 * Collects a name, email, country or region and phone number and sends them to the registration
 * endpoint. On success it stores them and opens Form2Activity with the returned leadId. onClick
 * validates the fields in order and calls submit, whose network callback reports outcomes to a
 * main-looper Handler as message codes 36, 37 and 38. The region fields come back from
 * SearchAreaActivity through onActivityResult under request 21, and a result of 22 from
 * Form2Activity clears the form. The agreement text is turned into two clickable links that open
 * the terms and privacy pages.
 */
package app.kids.fragment;

import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.Api;
import app.network.ApiCallback;
import app.network.ApiClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenririx.kids.R;
import com.fenririx.kids.ui.KidsApplication;
import com.fenririx.kids.ui.activity.Form2Activity;
import com.fenririx.kids.ui.activity.PrivacyPolicyActivity;
import com.fenririx.kids.ui.activity.SearchAreaActivity;
import com.fenririx.kids.ui.activity.TermsServiceActivity;
import com.fenririx.kids.utils.DialogUtils;
import com.fenririx.kids.utils.ToastUtils;
import com.fenririx.kids.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

public class RegisterFragment extends LoadingFragment implements View.OnClickListener {
    public EditText nameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public TextView areaText;
    public TextView agreementText;
    /**
     * Set only by a region pick under request 21 and emptied by a result of 22. submit sends
     * whichever are non-empty, and a successful register saves all three.
     */
    public String countryKey;
    public String areaCode;
    public String countryName;

    // 36: registered, open the next form; 37: rejected by the server; 38: network failure
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the user left the screen has no screen to act on, and
            // getResources throws on a detached fragment.
            if(!isAdded()){
                return;
            }
            switch (msg.what){
                case 36:
                    // Request 22 ties the later onActivityResult back to this launch. The leadId
                    // from the response goes along as a string extra.
                    Intent intent=new Intent(getActivity(), Form2Activity.class);
                    intent.putExtra("leadId",String.valueOf(msg.obj));
                    startActivityForResult(intent,22);
                    break;

                case 37:
                    ToastUtils.showToast(getActivity(),getResources().getString(R.string.submit_error));
                    break;
                case 38:
                    ToastUtils.showToast(getActivity(),getResources().getString(R.string.net_error));
                    break;

            }
        }
    };

    public RegisterFragment() {

    }

    public static RegisterFragment newInstance(){

        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.kids_fragment_register,container,false);
        initViews(view);

        return view;
    }


    public final void initViews(View view) {
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        view.findViewById(R.id.iv_select).setOnClickListener(this);
        nameInput=view.findViewById(R.id.name_input);
        emailInput=view.findViewById(R.id.email_input);
        areaText=view.findViewById(R.id.area_text);
        phoneInput=view.findViewById(R.id.phone_input);
        agreementText=view.findViewById(R.id.agreement_text);


        // make the terms of service and privacy policy parts of the agreement text clickable
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
        spannableStringBuilder.append(agreementText.getText().toString());
        ClickableSpan termsSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent=new Intent(getActivity(), TermsServiceActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_link));
                ds.setUnderlineText(true);
            }
        } ;
        // The terms link covers characters 16 to 19 of the text the layout put in agreementText.
        // These offsets are fixed, so they match the link words only while the wording keeps that
        // position.
        spannableStringBuilder.setSpan(termsSpan, 16, 20, 0);

        int length=agreementText.getText().toString().length();
        ClickableSpan privacySpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent=new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_link));
                ds.setUnderlineText(true);
            }
        } ;
        // The privacy link covers the four characters that end one before the last; for a
        // 60-character text that is offsets 55 to 58.
        spannableStringBuilder.setSpan(privacySpan,length-5,length-1,0);

        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so
        // neither link would open.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * register decides both whether a progress dialog is shown and whether the response is acted
     * on. With false, the request is still sent.
     */
    public void submit(final boolean register){
        if(register){
            showProgress();
        }

        HashMap<String,String> params=new HashMap<>();
        params.put("name",nameInput.getText().toString());
        params.put("email",emailInput.getText().toString());
        // Empty region fields are left out of the request rather than sent as empty values.
        if(!TextUtils.isEmpty(areaCode)){
            params.put("areaCode",areaCode);
        }
        if(!TextUtils.isEmpty(countryKey)){
            params.put("country",countryKey);
        }
        params.put("tel",phoneInput.getText().toString());

        ApiClient.getClient(getActivity()).post(Api.REGISTER_URL, "", params, new ApiCallback() {
            @Override
            public void onSuccess(String response,String key) throws IOException {
                // Called on every response; it does nothing when no dialog is held, as after
                // submit(false).
                dismissProgress();
                JSONObject jsonObject=JSON.parseObject(response);
                final String code=jsonObject.getString("code");
                if(register){
                    if ("000000".equals(code)) {

                        // Values are read from the inputs when the response arrives, not when the
                        // request was built, so any edits made in between are what gets saved.
                        KidsApplication.getInstance().getPreferencesUtils().setUserName(nameInput.getText().toString());
                        KidsApplication.getInstance().getPreferencesUtils().setUserEmail(emailInput.getText().toString());
                        KidsApplication.getInstance().getPreferencesUtils().setUserTel(phoneInput.getText().toString());
                        KidsApplication.getInstance().getPreferencesUtils().setCountryKey(countryKey);
                        KidsApplication.getInstance().getPreferencesUtils().setCountryName(countryName);
                        KidsApplication.getInstance().getPreferencesUtils().setAreaCode(areaCode);

                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        String leadId=dataObject.getString("leadId");
                        Message message=new Message();
                        message.what=36;
                        message.obj=leadId;

                        // Results go through the handler so the UI work runs on the main looper
                        // and is skipped once the fragment is detached.
                        handler.sendMessage(message);
                    }else{
                        handler.sendEmptyMessage(37);
                    }
                }
            }

            @Override
            public void onFailure(String error,String key) {
                dismissProgress();
                // A network failure raises the net_error toast even for submit(false), whose
                // success responses are otherwise ignored.
                handler.sendEmptyMessage(38);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching result code is accepted, so a picker closed without result 21 leaves the
        // previous region in place.
        if(requestCode==21 && resultCode==21){
            countryKey=data.getStringExtra("countrykey");
            areaCode=data.getStringExtra("areaCode");
            countryName=data.getStringExtra("country");
            areaText.setText(countryName);
        }else if(requestCode==22 && resultCode==22){
            // A result of 22 from Form2Activity clears every input and region field, so the next
            // registration starts from an empty form.
            nameInput.setText("");
            emailInput.setText("");
            areaText.setText("");
            countryKey="";
            areaCode="";
            countryName="";
            phoneInput.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_select:
                Intent intent=new Intent(getActivity(), SearchAreaActivity.class);
                // Request 21 pairs with onActivityResult, which fills the three region fields and
                // the area text.
                startActivityForResult(intent,21);

                break;
            case R.id.tv_submit:
                // Submission goes ahead only when Utils.isFastClick returns true; otherwise the
                // tap is dropped before validation.
                if(!Utils.isFastClick())
                    return;

                Utils.hideSoftKeyboard(getActivity());
                // The first failing check wins, in the order name, email present, email format,
                // region, phone, and only its message is shown.
                String errMsg="";
                if(TextUtils.isEmpty(nameInput.getText())){
                    errMsg=getResources().getString(R.string.email_required);
                }else if(TextUtils.isEmpty(emailInput.getText())){
                    errMsg=getResources().getString(R.string.email_check);
                }else if(!Utils.isAvailedEmail(emailInput.getText().toString())){
                    errMsg=getResources().getString(R.string.submit_email_error);
                }else if(TextUtils.isEmpty(areaText.getText())){
                    errMsg=getResources().getString(R.string.please_select_country_or_region);
                }else if(TextUtils.isEmpty(phoneInput.getText())){
                    errMsg=getResources().getString(R.string.please_phone);
                }

                // incomplete input is still sent, but its result is ignored
                if(!TextUtils.isEmpty(errMsg)){
                    submit(false);
                    DialogUtils.showSingleButtonDialog(getActivity(),errMsg,null);
                }else{
                    // All checks passed, so progress is shown and the server's answer is acted on.
                    submit(true);
                }

                break;

        }
    }
}
