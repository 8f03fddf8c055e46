/*
 * Shows a minimum-filter entry dialog labelled with the coin symbol and reports the normalized
 * number through ResultCallback. newInstance writes the symbol, type, previous value and listener
 * to static fields that onCreateDialog and the click handlers read, so the latest call's values
 * apply to every instance. The layout's OK button and the dialog's positive button run the same
 * normalize, validate and report steps. Only a value that BicUtils accepts reaches
 * setMinFilterAmount and dismisses the dialog.
 */
package com.daldera.hotwallet.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.ShowUtils;

public class FilterEditDialog extends DialogFragment {
	/**
	 * Shared across instances and overwritten by each newInstance call; nothing here clears it.
	 */
	public static ResultCallback mListener;
	public static String mtype ;

	public static String currentFilterAmount;
	public static String coinName;

	public static FilterEditDialog newInstance(String symbol,String coinType, String lastFilterValue, ResultCallback listener) {

		FilterEditDialog fragment = new FilterEditDialog();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putString("coin_id", coinType);
		mtype = coinType;
		coinName = symbol;
		// A missing previous filter is stored as "0", which tapping the symbol label restores into
		// the field.
		if (TextUtils.isEmpty(lastFilterValue)) {
			currentFilterAmount = "0";
		} else {
			currentFilterAmount = lastFilterValue;
		}
		mListener = listener;
		return fragment;
	}

	/**
	 * Clamps negatives to zero and reports the double's string form, so "0.50" gives "0.5". Text
	 * that fails to parse is caught, and nothing is reported.
	 */
	private void setMinFilterAmount(String amount) {
		try {
			double filterAmount =Double.parseDouble(amount);
			if (filterAmount <= 0) {
				filterAmount = 0;
			}
			if (filterAmount >= 0) {
				if (null != mListener)
					mListener.onResult(filterAmount + "");
			} else {
				ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_value_min));
			}

		} catch (Exception exception) {
		}
	}

	public interface ResultCallback {
		void onResult(String amount);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_filter_balance, null);
		final EditText amountEdit = (EditText) view.findViewById(R.id.filter_edittext);
		// Restricts the keyboard to digits plus a decimal point.
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		TextView coinType =(TextView)view.findViewById(R.id.filter_coin_type);
		coinType.setText(coinName);
		final Button okButton=(Button)view.findViewById(R.id.btn_ok);
		Button cancelButton=(Button)view.findViewById(R.id.btn_no);


		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = amountEdit.getText().toString();
				// ".5" becomes "0.5" and "3." becomes "3" before validation.
				if(text.startsWith(".")){
					text = 0+text;
				}
				if(text.endsWith(".")){
					text = text.substring(0,text.length()-1);
				}
				if (BicUtils.isRightAmount(text)) {
					setMinFilterAmount(text);
					dismiss();
				} else {
					ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_insert_value));
				}
			}
		});

		// Tapping the symbol label fills in the previous filter value.
		coinType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				amountEdit.setText(currentFilterAmount);
			}
		});
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone "." becomes "0."; the nested setText re-enters the watcher with two
				// characters, which changes nothing.
				if (s.length() == 1 && s.toString().equals(".")) {
					amountEdit.setText("0.");
					amountEdit.setSelection(s.length() + 1);
				}

				if (s.toString().contains(".")) {
					// Caps the digits after the dot at eight by cutting the text at the dot's
					// index plus 9.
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
		builder.setView(view);
		builder.setNeutralButton("", null);
		final AlertDialog alertDialog = builder.create();
		builder.setCancelable(false);
		// getButton needs the dialog to be shown. Replacing the button's View listener stops the
		// automatic dismiss, so invalid input keeps the dialog open.
		alertDialog.show();
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = amountEdit.getText().toString();
				if (text.startsWith(".")) {
					text = 0 + text;
				}
				if (text.endsWith(".")) {
					text = text.substring(0, text.length() - 1);
				}
				if (BicUtils.isRightAmount(text)) {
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
