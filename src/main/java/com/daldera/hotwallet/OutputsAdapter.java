/*
 * Lists the outputs of one transaction in a ListView, one row per BicTxRecordInfo.Outputs entry.
 * getView inflates item_outputs for a new row, caches its views in an OutputsViewHolder, and
 * rebinds everything on every call. It sets divider lines by position, shows the address and the
 * amount scaled through BicUtils.parseValue, and picks sign, colour and wallet label by whether
 * the output has a walletId. isCoin decides the unit text. A row tap passes the output's address
 * to the caller's AddressClickListener, if one was given.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.BicTxRecordInfo;
import com.daldera.hotwallet.ui.activity.BtcTxDetailsActivity;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.StringUtil;

import java.util.List;

public class OutputsAdapter extends BaseAdapter {
    private String mType;
    /**
     * Only 0 and 1 make the unit column show mType; any other value makes each row show its
     * output's own unit.
     */
    private int isCoin;//币或代币
    private Context mContext;
    private List<BicTxRecordInfo.Outputs> outputs;
    /**
     * May be null; the row click handler checks it before calling.
     */
    private BtcTxDetailsActivity.AddressClickListener addressListener;

    public OutputsAdapter(Context mContext, List<BicTxRecordInfo.Outputs> outputs, String mType, int isCoin, BtcTxDetailsActivity.AddressClickListener listener) {
        this.mContext = mContext;
        this.outputs = outputs;
        this.mType = mType;
        this.isCoin=isCoin;
        this.addressListener=listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never reached and can use outputs without a
        // null check.
        if (outputs != null && outputs.size() > 0) {
            return outputs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (outputs != null && outputs.size() > 0) {
            return outputs.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the row slot rather than the output it shows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutputsViewHolder holder = null;
        if (convertView == null) {
            holder = new OutputsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_outputs, null);
            holder.addressView =  (TextView) convertView.findViewById(R.id.tv_output_address);
            holder.valueView =  (TextView) convertView.findViewById(R.id.tv_output_value);
            holder.typeView =  (TextView) convertView.findViewById(R.id.tv_output_type);
            holder.mWalletName =  (TextView) convertView.findViewById(R.id.wallet_name);
            holder.rlConvert =  (RelativeLayout) convertView.findViewById(R.id.rl_convert);
            holder.ivConvert =  (ImageView) convertView.findViewById(R.id.iv_convert);
            holder.ivIcon=(ImageView)convertView.findViewById(R.id.iv_tx_icon) ;
            holder.topLine=convertView.findViewById(R.id.vv_line_top) ;
            holder.bottomLine=convertView.findViewById(R.id.vv_line_bot) ;
            convertView.setTag(holder);
        } else {
            holder = (OutputsViewHolder) convertView.getTag();
        }
        // Both lines are set on every bind because recycled rows keep their old visibility. With 2
        // outputs, row 0 hides the top line and shows the bottom, and row 1 shows the top and
        // hides the bottom; a single row hides both.
        if (outputs.size()==1){
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            if (position==0){
                holder.topLine.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            }else if(position==outputs.size()-1){
                holder.bottomLine.setVisibility(View.GONE);
                holder.topLine.setVisibility(View.VISIBLE);
            }else{
                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        final BicTxRecordInfo.Outputs output = outputs.get(position);
        holder.addressView.setText(output.address);
        // The decimals for mType come from CoinUtils.getDecimals. The decimal string from
        // BicUtils.parseValue is re-parsed with Double.parseDouble below, which throws
        // NumberFormatException if it is not numeric.
        String value = BicUtils.parseValue(output.value, CoinUtils.getDecimals(mType));
        String directionFlag =output.walletId ;
        // A non-empty walletId marks an output paid to a local account. The amount gets a plus
        // sign, value and unit use color_coin_send, and the label shows the device icon before the
        // account name.
        if (!StringUtil.isEmpty(directionFlag)) {//如果是接收
            value="+"+ NumberUtil.showText8f(Double.parseDouble(value));
            holder.valueView.setText(value);
            holder.valueView.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
            holder.typeView.setTextColor(mContext.getResources().getColor(R.color.color_coin_send));
            // The literal id default_id uses the default account name string. Any other id is
            // looked up through DaoHelper, and getWalletAccount is called on the result directly.
            if (directionFlag.equals("default_id")){
                holder.mWalletName.setText(new SpanUtils()
                        .appendImage(R.mipmap.icon_tx_device, 2)
                        .append(" "+mContext.getResources().getString(R.string.default_account_name))
                        .create());
            }else{
                holder.mWalletName.setText(new SpanUtils()
                        .appendImage(R.mipmap.icon_tx_device, 2)
                        .append(" "+DaoHelper.getDalderaMsgManager().getAccount(directionFlag).getWalletAccount())
                        .create());
            }
        } else {//如果是发送
            // Outputs with no walletId show an empty label and an unsigned amount in the neutral
            // colour. Each field is set here because the row view may be recycled from an output
            // that had a wallet.
            String nomoitor = mContext.getResources().getString(R.string.text_nomonitor_address);
            holder.mWalletName.setText("");
            holder.valueView.setTextColor(mContext.getResources().getColor(R.color.text_color_4c));
            holder.typeView.setTextColor(mContext.getResources().getColor(R.color.text_color_4c));
            holder.valueView.setText( NumberUtil.showText8f(Double.parseDouble(value)));
        }

        // Coins show the type name passed to the constructor, and other entries show the unit
        // stored on the output itself.
        if (isCoin == 0 || isCoin == 1) {
            holder.typeView .setText(mType);//币显示币名
        } else {
            //代币的单位存储在output 的unit中
            holder.typeView .setText(output.unit);//代币显示单位
        }
        // A new listener is attached on each bind, so it captures the output now shown in this row
        // and not the one the recycled view held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (addressListener!=null){
                   addressListener.onAddressClick(output.address);
               }
            }
        });
        return convertView;
    }

    class OutputsViewHolder {
        ImageView ivIcon;
        TextView addressView ;
        TextView valueView ;
        TextView typeView ;
        TextView mWalletName;
        RelativeLayout rlConvert;
        ImageView ivConvert;
        View topLine;
        View bottomLine;
    }
}
