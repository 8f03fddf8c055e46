/*
 * Wires the views of MainBalanceActivity's layout into the activity's fields and clears them
 * again. bind looks each view up by resource id in the given source through the ButterKnife
 * finder, casts it to the field's declared type and stores it on the target; unbind sets the same
 * fields back to null. The ids and field names here must stay in step with the @Bind annotations
 * on MainBalanceActivity. bind must run before the activity reads any of these fields, which is
 * why onCreate calls ButterKnife.bind before initData.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

/**
 * Typed on T so the binder also serves subclasses of MainBalanceActivity. The direct field writes
 * compile only because the activity's fields are not private and this class sits in the same
 * package.
 */
public class MainBalanceActivity$$ViewBinder<T extends MainBalanceActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each step passes the field description twice, once to findRequiredView and once to castView,
     * so a missing id or a view of the wrong class is reported together with the field it was
     * meant for. Such a failure throws out of bind at that field, and every field after it stays
     * unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The cast to TextView must match the element behind tv_title in the layout; renaming or
        // retyping the view in XML needs the same change here and in the activity's field.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvFilterBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_filter_balance, "field 'tvFilterBalance'"), R.id.tv_main_filter_balance, "field 'tvFilterBalance'");
        target.btnFilterConfirm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_main_filter_confirm, "field 'btnFilterConfirm'"), R.id.btn_main_filter_confirm, "field 'btnFilterConfirm'");
        target.tvNomalBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nomal_balance, "field 'tvNomalBalance'"), R.id.tv_nomal_balance, "field 'tvNomalBalance'");
        target.tvFilterValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_filter_value, "field 'tvFilterValue'"), R.id.tv_main_filter_value, "field 'tvFilterValue'");
        target.tvAddValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add_unconfirm, "field 'tvAddValue'"), R.id.tv_add_unconfirm, "field 'tvAddValue'");
        target.tvJianValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_jian_unconfirm, "field 'tvJianValue'"), R.id.tv_jian_unconfirm, "field 'tvJianValue'");
        target.tvAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        target.tvEdit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'"), R.id.tv_edit, "field 'tvEdit'");
        target.llSendUnconfirm = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_send_unconfirm, "field 'llSendUnconfirm'"), R.id.ll_send_unconfirm, "field 'llSendUnconfirm'");
        target.llReceiveUnconfirm = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_receive_unconfirm, "field 'llReceiveUnconfirm'"), R.id.ll_receive_unconfirm, "field 'llReceiveUnconfirm'");
        target.tvZlBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zl_balance, "field 'tvZlBalance'"), R.id.tv_zl_balance, "field 'tvZlBalance'");
        target.tvDoubleSpent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_double_spent, "field 'tvDoubleSpent'"), R.id.tv_double_spent, "field 'tvDoubleSpent'");
        target.tvSendAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_amount, "field 'tvSendAmount'"), R.id.tv_send_amount, "field 'tvSendAmount'");
        // llLine is declared as a plain View, so the looked-up view is stored without the castView
        // step.
        target.llLine = (View) finder.findRequiredView(source, R.id.ll_line, "field 'llLine'");
        // updateamount is bound from the btn_update_amount id as a TextView. The activity matches
        // that same id in onClick to open the amount dialog.
        target.updateamount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_update_amount, "field 'updateamount'"), R.id.btn_update_amount, "field 'updateamount'");
        target.mUtxoNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tx_send_utxo_num, "field 'mUtxoNum'"), R.id.tx_send_utxo_num, "field 'mUtxoNum'");
        target.mtxutxonum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_utxo_num, "field 'mtxutxonum'"), R.id.text_utxo_num, "field 'mtxutxonum'");
        target.mReduceQr = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reduce_qr, "field 'mReduceQr'"), R.id.reduce_qr, "field 'mReduceQr'");
        target.mAddQr = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.add_qr, "field 'mAddQr'"), R.id.add_qr, "field 'mAddQr'");
        target.mTvPage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_page, "field 'mTvPage'"), R.id.tv_page, "field 'mTvPage'");
        target.mCapacityPerPage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.capacity_per_page, "field 'mCapacityPerPage'"), R.id.capacity_per_page, "field 'mCapacityPerPage'");
        target.mUtxoAfterFilter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_filter_after_balance, "field 'mUtxoAfterFilter'"), R.id.tv_main_filter_after_balance, "field 'mUtxoAfterFilter'");
        target.mRealValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.real_value, "field 'mRealValue'"), R.id.real_value, "field 'mRealValue'");
        // mBack is a RelativeLayout, so the cast fails if the layout's tv_back element is a
        // different view class.
        target.mBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'mBack'"), R.id.tv_back, "field 'mBack'");
        // The tv_type and tv_num fields are the unit and output-count labels beside the balance
        // rows. Six unit labels are bound but only four count labels, so tv_type2 and tv_type6
        // have no count field beside them.
        target.tv_type = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
        target.tv_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tv_num'"), R.id.tv_number, "field 'tv_num'");
        target.tv_type2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type2, "field 'tv_type2'"), R.id.tv_type2, "field 'tv_type2'");
        target.tv_type3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type3, "field 'tv_type3'"), R.id.tv_type3, "field 'tv_type3'");
        target.tv_num3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number3, "field 'tv_num3'"), R.id.tv_number3, "field 'tv_num3'");
        target.tv_type4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type4, "field 'tv_type4'"), R.id.tv_type4, "field 'tv_type4'");
        target.tv_num4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number4, "field 'tv_num4'"), R.id.tv_number4, "field 'tv_num4'");
        target.tv_type5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type5, "field 'tv_type5'"), R.id.tv_type5, "field 'tv_type5'");
        target.tv_type6 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type6, "field 'tv_type6'"), R.id.tv_type6, "field 'tv_type6'");
        target.tv_num5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number5, "field 'tv_num5'"), R.id.tv_number5, "field 'tv_num5'");
    }

    /**
     * Nulls exactly the fields bind set, in the same order, so the activity stops holding its
     * views. Any later access to them throws NullPointerException until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvFilterBalance = null;
        target.btnFilterConfirm = null;
        target.tvNomalBalance = null;
        target.tvFilterValue = null;
        target.tvAddValue = null;
        target.tvJianValue = null;
        target.tvAddress = null;
        target.tvEdit = null;
        target.llSendUnconfirm = null;
        target.llReceiveUnconfirm = null;
        target.tvZlBalance = null;
        target.tvDoubleSpent = null;
        target.tvSendAmount = null;
        target.llLine = null;
        target.updateamount = null;
        target.mUtxoNum = null;
        target.mtxutxonum = null;
        target.mReduceQr = null;
        target.mAddQr = null;
        target.mTvPage = null;
        target.mCapacityPerPage = null;
        target.mUtxoAfterFilter = null;
        target.mRealValue = null;
        target.mBack = null;
        target.tv_type = null;
        target.tv_num = null;
        target.tv_type2 = null;
        target.tv_type3 = null;
        target.tv_num3 = null;
        target.tv_type4 = null;
        target.tv_num4 = null;
        target.tv_type5 = null;
        target.tv_type6 = null;
        target.tv_num5 = null;
    }
}
