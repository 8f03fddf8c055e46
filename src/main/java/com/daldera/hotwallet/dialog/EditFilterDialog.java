/*
 * Shows a dialog for entering a minimum filter amount and reports the normalized number through
 * ResultCallback. newInstance stores the coin type, the previous value (or "0") and the listener
 * in static fields, so every instance reads the values from the most recent call; ownListener
 * keeps this instance's own copy of the listener. onCreateDialog builds the view and limits typing
 * to eight decimals. After show() it replaces the positive and neutral button handlers, so a
 * rejected amount leaves the dialog open. A valid entry passes through setMinFilterAmount to
 * mListener, and the dialog then dismisses.
 */
package com.daldera.hotwallet.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.ShowUtils;

public class EditFilterDialog extends DialogFragment{
    /**
     * Shared by all instances and overwritten by each newInstance call; setMinFilterAmount reads
     * it and onDestroy clears it.
     */
    public static ResultCallback mListener;
    public static String mtype;
    public static String currentFilterAmount;
    /**
     * This instance's own listener, compared in onDestroy so a dialog clears mListener only when
     * no newer dialog has replaced it.
     */
    private ResultCallback ownListener;

    public static EditFilterDialog newInstance(String coinType, String lastFilterValue, ResultCallback listener){
        EditFilterDialog fragment = new EditFilterDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("coin_id", coinType);
        mtype = coinType;
        // A null or empty previous value means there is no earlier filter, so the fill shortcut
        // restores "0".
        if(TextUtils.isEmpty(lastFilterValue)){
            currentFilterAmount = "0";
        }else{
            currentFilterAmount = lastFilterValue;
        }
        mListener = listener;
        fragment.ownListener = listener;
        return fragment;
    }

    /**
     * Parses amount, clamps negatives to zero and passes the double's string form to the listener,
     * so "1.50" gives "1.5" and "-2" gives "0.0". Text that does not parse is caught, and nothing
     * is delivered.
     */
    private void setMinFilterAmount(String amount){
        try{
            double filterAmount = Double.parseDouble(amount);
            if(filterAmount <= 0){
                filterAmount = 0;
            }
            if (filterAmount >= 0) {
                if (null != mListener){
                    mListener.onResult(filterAmount + "");
                }
            } else {
                ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_value_min));
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared listener only if it is still this instance's; if a second dialog was
        // created in the meantime, that dialog's listener stays in place.
        if (mListener == ownListener) {
            mListener = null;
        }
    }

    public interface ResultCallback {
        void onResult(String amount);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_filter, null);
        final EditText amountEdit = (EditText) view.findViewById(R.id.filter_amount);
        TextView clickTextView = (TextView) view.findViewById(R.id.tv_type);
        // Tapping the type label fills the field with the last filter value.
        clickTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountEdit.setText(currentFilterAmount);
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is rewritten to "0." with the cursor after the dot. setText re-enters
                // this watcher, which now sees two characters and changes nothing.
                if (s.length() == 1 && s.toString().equals(".")) {
                    amountEdit.setText("0.");
                    amountEdit.setSelection(s.length() + 1);
                }

                if (s.toString().contains(".")) {
                    // Truncates to eight digits after the dot. "0.123456789" has 11 characters
                    // with the dot at index 1, so 11-1-1 = 9 > 8 and the text becomes substring(0,
                    // 10) = "0.12345678". The nested setText call then sees eight decimals and
                    // stops.
                    if (s.length() - 1 - s.toString().indexOf(".") > 8) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 8 + 1);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.text_filter_value));
        builder.setView(view);

        // Not attached to any button; the buttons get their listeners after show()
        DialogInterface.OnClickListener btnListner = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String text = amountEdit.getText().toString();
                        if(text.startsWith(".")){
                            text = 0+text;
                        }
                        if(text.endsWith(".")){
                            text = text.substring(0,text.length()-1);
                        }
                        if(BicUtils.isRightAmount(text)){
                            setMinFilterAmount(text);
                            dismiss();
                        }else{
                            ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_insert_value));
                        }
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        dismiss();
                        break;
                }
            }
        };

        // Null listeners leave each button with the dialog's default handling, which dismisses on
        // click; the positive and neutral buttons are overridden after show().
        builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel), null);
        builder.setNeutralButton("", null);
        //确认
        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok), null);
        final AlertDialog alertDialog = builder.create();

        builder.setCancelable(false);
        // The dialog must be shown before getButton returns its buttons, which is why the handlers
        // are attached afterwards.
        alertDialog.show();
        // A View click listener on the button replaces the default dismiss, so an invalid amount
        // shows a hint and keeps the dialog open.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = amountEdit.getText().toString();
                // Normalizes edge forms before validation: ".5" becomes "0.5", "3." becomes "3",
                // and a lone "." becomes "0".
                if (text.startsWith(".")) {
                    text = 0 + text;
                }
                if (text.endsWith(".")) {
                    text = text.substring(0, text.length() - 1);
                }
                if (BicUtils.isRightAmount(text)) {
                    // Reports first and then dismisses; text that BicUtils rejects only shows the
                    // hint.
                    setMinFilterAmount(text);
                    dismiss();
                } else {
                    ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_insert_value));
                }
            }
        });
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

}
