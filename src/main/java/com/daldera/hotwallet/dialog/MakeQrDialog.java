/*
 * Shows a QR code for the text passed as recipient, with an optional name line and a dismiss
 * button. getInstance stores the name and title flag both in static fields and in the arguments.
 * onCreateDialog rereads them from the arguments, so a recreated fragment uses its own values.
 */
package com.daldera.hotwallet.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.utils.StringUtil;

public class MakeQrDialog extends DialogFragment {
    /**
     * Static values set by getInstance and reloaded from the arguments in onCreateDialog.
     */
    private static String mIsCheckName;
    private static String iSTitle;

    /**
     * An isTitle equal to "ok" hides the layout_dialog section; any other value keeps it visible.
     */
    public static MakeQrDialog getInstance(String recipient, String isCheckName,String isTitle) {
        mIsCheckName = isCheckName;
        iSTitle=isTitle;
        MakeQrDialog fragment = new MakeQrDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("assets_key", recipient);
        fragment.getArguments().putString("is_check_name", isCheckName);
        fragment.getArguments().putString("is_title", isTitle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        mIsCheckName = args.getString("is_check_name");
        iSTitle = args.getString("is_title");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_make_qr, null);
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        TextView copySeedType=  (TextView)view.findViewById(R.id.copy_seed_type);
        // The name is shown with a leading tab only when it is non-empty; otherwise the layout's
        // own text stays.
        if(!StringUtil.isEmpty(mIsCheckName)){
            copySeedType.setText("\t"+mIsCheckName);
        }
        if(iSTitle.equals("ok")){
            view.findViewById(R.id.layout_dialog).setVisibility(View.GONE);
        }

        ImageView qrCode = (ImageView) view.findViewById(R.id.qr_code);
        String key = args.getString("assets_key");
        // If drawing the QR code throws, the stack trace is printed and the dialog is still
        // returned, without the code.
        try {
            QrCodeUtil.setQrCode(qrCode, getResources(), key);
        } catch (Exception e) {
           e.printStackTrace();
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Uses an empty title, with all content coming from the inflated view.
        builder.setTitle("")
                .setView(view);
        return builder.create();

    }

}
