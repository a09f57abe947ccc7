/*
 * Gives the app's fragments shared helpers for hiding the keyboard, short toasts, and
 * single-button MaterialDialog alerts, one of which runs a callback on OK. Each message helper
 * first turns the two characters backslash and n into the system line separator, so text holding
 * that literal sequence prints on separate lines.
 */
package com.elvoro.epontoativo.fragments;

import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;

public class BaseFragment extends Fragment {



    protected void hideKeyBoard(){
        // Applies to the host activity's whole window, not just to this fragment's views.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    protected void showToast(String s) {

        if (s.contains("\\n"))
            s = s.replace("\\n", System.getProperty("line.separator"));

        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();

    }


    protected void showAlert(String message){

        // Skips the dialog while the activity is finishing; showToast and showAlertResult have no
        // such check.
        if (!getActivity().isFinishing()) {
            if (message.contains("\\n"))
                message = message.replace("\\n", System.getProperty("line.separator"));

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.app_name)
                    .content(message)
                    .positiveText(android.R.string.ok)
                    .show();
        }
    }

    /**
     * The OK button runs alertResult; closing the dialog any other way skips it.
     */
    protected void showAlertResult(String message, final AlertResult alertResult){

        if (message.contains("\\n"))
            message = message.replace("\\n", System.getProperty("line.separator"));

        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .content(message)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        alertResult.execResult();
                    }
                })
                .show();

    }

    /**
     * Callback that showAlertResult runs when OK is pressed.
     */
    public abstract static class AlertResult{
        public abstract void execResult();
    }
}
