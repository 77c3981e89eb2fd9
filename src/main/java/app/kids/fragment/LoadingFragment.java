/*
 * Holds at most one progress dialog for subclasses. showProgress builds and shows one only when
 * none is held, and dismissProgress closes it and clears the field so the next call builds a new
 * one.
 */
package app.kids.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenririx.kids.R;

public class LoadingFragment extends Fragment {
    public ProgressDialog progressDialog;

    public void dismissProgress(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            progressDialog=null;
        }
    }

    public void showProgress(){
        if(progressDialog==null){
            progressDialog=new ProgressDialog(getActivity(),R.style.progress_dialog);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            // The back key can cancel the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
