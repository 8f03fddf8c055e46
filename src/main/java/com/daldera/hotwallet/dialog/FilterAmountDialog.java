/*
 * Collects a minimum send amount, bounded by a total, for the coin named in the "coin_id"
 * argument. For BcxChain and SpecialCoinType coins the field works in units 10000 or 10 times the
 * stored amount. deadValueUp scales the total up for the fill-all shortcut, and deadValue scales
 * typed text back down before it is checked against the total. The layout's OK button validates
 * and, on success, hands the typed text to the static mListener through setMinSendAmount and
 * dismisses; in other cases it shows a hint and keeps the dialog open.
 */
package com.daldera.hotwallet.dialog;

import android.app.Dialog;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.BcxChain;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShowUtils;

public class FilterAmountDialog extends DialogFragment {
	/**
	 * Static and replaced by every newInstance call, so the most recently created dialog's
	 * listener receives results.
	 */
	public static ResultCallback mListener;

	public static FilterAmountDialog newInstance(String totalAmount, String type,  ResultCallback listener) {
		FilterAmountDialog fragment = new FilterAmountDialog();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putString("coin_id", type);
		fragment.getArguments().putString("total", totalAmount);
		mListener = listener;
		return fragment;
	}

	public interface ResultCallback {
		void onResult(String path);
	}

	/**
	 * amount is the text as typed and value is the down-scaled amount. Only value is tested for
	 * being positive, and amount is what the listener receives. Any parse failure is caught, and
	 * nothing is delivered.
	 */
	private void setMinSendAmount(String amount, String value) {
		try {
			double amountDouble =Double.parseDouble(value);
			if (amountDouble > 0) {
				if (null != mListener)
					mListener.onResult(amount);
			} else {
				ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_insert_value));
			}

		}catch (ParseException e){
		}catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        } catch (Exception exception) {
		}
	}



	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Any exception while building the view makes this method return null instead of a dialog.
		try {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_filter_amount, null);
			final EditText amountEdit = (EditText) view.findViewById(R.id.et_filter_amount);
			TextView allUtxo = (TextView) view.findViewById(R.id.set_all_utxo);
			TextView mTvClose = (TextView) view.findViewById(R.id.tv_close);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			final DialogBuilder builder = new DialogBuilder(getActivity());
			Button okBtn = (Button) view.findViewById(R.id.btn_ok);
			Button cancelBtn = (Button) view.findViewById(R.id.btn_no);

			amountEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.length() == 1 && s.toString().equals(".")) {
						amountEdit.setText("0.");
						amountEdit.setSelection(s.length() + 1);
					}

					if (s.toString().contains(".")) {
						// Applies the same eight-decimal cap as the other filter dialogs:
						// "1.123456789" is cut to "1.12345678".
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
			Bundle args = getArguments();
			final String type ;
			final String totalAmount = args.getString("total");
			type=args.getString("coin_id");
			final CoinType2 coinType = CoinTypeRegistry.getCoinType(type);
			// Fills the field with the whole total in display units; for example, a BcxChain total
			// of "2" shows "20000.0".
			allUtxo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String total=totalAmount;
					total=deadValueUp(total,coinType);
					amountEdit.setText(total);
				}
			});
			builder.setView(view);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String value = amountEdit.getText().toString();
					// Converts back to stored units before the comparison; for example, BcxChain
					// "5000" becomes 0.5 before formatting.
					String amount = NumberUtil.setFormate(deadValue(value,coinType));

					// Accepts only a valid amount with 0 < amount <= total. isRightAmount is
					// checked first, so parseDouble runs on the amount only after it passes.
					if (BicUtils.isRightAmount(amount) && (Double.parseDouble(amount)>0) && (Double.parseDouble(amount)<=Double.parseDouble(totalAmount))
							) {
						setMinSendAmount(value, amount);
						dismiss();
					} else if(BicUtils.isRightAmount(amount)&&(Double.parseDouble(amount)>0)){
						if(Double.parseDouble(amount)>=Double.parseDouble(totalAmount)){
							ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_insert_right_value));
						}				}else{
								// Covers invalid text and amounts of zero or less.
								ShowUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.text_insert_value));}


				}
			});
			mTvClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close icon clears the field; it does not dismiss the dialog.
					amountEdit.setText("");
				}
			});
			return builder.create();
		}catch (Exception e){
			return null;
		}
	}
	/**
	 * Divides by 10000 for BcxChain or by 10 for SpecialCoinType, using NumberUtil.div with 8 as
	 * its last argument. Other types return the text unchanged, and empty text becomes "0".
	 */
	private String deadValue(String value,CoinType2 coinType){
		if (TextUtils.isEmpty(value)) {
			value="0";
		}else{
			double valueDouble=Double.parseDouble(value);
			if(coinType instanceof BcxChain){
				double scaled=(NumberUtil.div(valueDouble,10000,8));
				value=scaled+"";
			}else if(coinType instanceof SpecialCoinType) {
				double scaled=(NumberUtil.div(valueDouble,10,8));
				value=scaled+"";
			}
		}
		return value;
	}
	/**
	 * The inverse of deadValue: multiplies by the same factor and returns the double's string
	 * form, so "2" for BcxChain returns "20000.0".
	 */
	private String deadValueUp(String value,CoinType2 coinType){
		if (TextUtils.isEmpty(value)) {
			value="0";
		}else{
			double valueDouble=Double.parseDouble(value);
			if(coinType instanceof BcxChain){
				double scaled=(NumberUtil.mul(valueDouble,10000));
				value=scaled+"";
			}else if(coinType instanceof SpecialCoinType) {
				double scaled=(NumberUtil.mul(valueDouble,10));
				value=scaled+"";
			}
		}
		return value;
	}

}
