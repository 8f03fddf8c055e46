/*
 * Lists the coin types a single address could belong to and reports which one the user picks.
 * getInstance stores the address and mode in the fragment arguments. onCreateDialog reads the
 * address back, asks GenericUtils.getPossibleTypes for the candidates and shows each type's logo
 * and name in a ListView. A tap dismisses the dialog; if a listener is set, it builds a
 * CoinAddress for the chosen type and passes it on, or calls onAddressTypeNone when building
 * fails.
 */
package com.daldera.hotwallet.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.model.EthTokenModel;
import com.talravia.core.util.GenericUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个地址可能属于多个币种时，列出这些币种让用户选择。
 */
public class ChoiceCoinDialog extends DialogFragment {
    private static final String ARG_ADDRESS = "address";
    private static final String ARG_MODE = "mode";

    /**
     * Set only through setListener; while it is null, a tap just closes the dialog.
     */
    private CoinChoiceListener listener;

    /**
     * Values go into the arguments Bundle because the framework keeps fragment arguments when it
     * recreates the fragment.
     */
    public static ChoiceCoinDialog getInstance(String address, int mode) {
        ChoiceCoinDialog dialog = new ChoiceCoinDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, address);
        args.putInt(ARG_MODE, mode);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(CoinChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String address = getArguments().getString(ARG_ADDRESS);
        List<CoinType2> found;
        try {
            // If the lookup throws, the list is empty and the dialog still opens with no rows.
            found = GenericUtils.getPossibleTypes(address);
        } catch (WalletException e) {
            found = new ArrayList<>();
        }
        // Final copy so the anonymous adapter and click listener can capture the list.
        final List<CoinType2> types = found;
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choice_coin_type, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_coin_types);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public Object getItem(int position) {
                return types.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the item id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated only when the ListView has no recycled view to reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_coin_type, parent, false);
                }
                CoinType2 type = types.get(position);
                ((ImageView) convertView.findViewById(R.id.iv_coin_icon)).setImageResource(type.getLogo());
                ((TextView) convertView.findViewById(R.id.tv_coin_name)).setText(type.getName());
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissed before the callback runs, so the dialog closes even when no listener
                // is set or the address can't be built.
                dismiss();
                if (listener == null) {
                    return;
                }
                try {
                    // createAddress can throw WalletException for the chosen type, which is
                    // reported as onAddressTypeNone.
                    listener.onAddressTypeSelected(types.get(position).createAddress(address));
                } catch (WalletException e) {
                    listener.onAddressTypeNone();
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Callbacks for the result: a built CoinAddress, a CoinAddress together with an EthTokenModel,
     * or no usable type.
     */
    public interface CoinChoiceListener {
        void onAddressTypeSelected(CoinAddress address);

        void onAddressTypeSelected(CoinAddress address, EthTokenModel model);

        void onAddressTypeNone();
    }
}
