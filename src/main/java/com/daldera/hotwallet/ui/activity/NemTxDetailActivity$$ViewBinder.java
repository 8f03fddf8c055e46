/*
 * Connects each annotated view field of the NEM transaction detail activity to its view in the
 * inflated layout, and clears those fields again. bind looks up every ID through the ButterKnife
 * finder, casts the view to the field's declared type and assigns it to the field. unbind sets the
 * same fields back to null so the activity stops holding its views. The two methods must name the
 * same fields, and bind must run before the activity reads any of them.
 */
package com.daldera.hotwallet.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.view.StartCustomTextView;

public class NemTxDetailActivity$$ViewBinder<T extends NemTxDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder decides where source is searched, such as an activity's window or a view tree.
     * For each field, findRequiredView looks up the ID and castView checks the view against the
     * field's type. The quoted field name is only used to describe the field if either step
     * reports an error. If a layout change removes or retypes one of these IDs, binding stops here
     * instead of leaving a field null.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.txChrome = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chrome_tx, "field 'txChrome'"), R.id.chrome_tx, "field 'txChrome'");
        target.tvFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_details_fee, "field 'tvFee'"), R.id.tv_details_fee, "field 'tvFee'");
        target.tvHash = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_details_hash, "field 'tvHash'"), R.id.tv_details_hash, "field 'tvHash'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_details_time, "field 'tvTime'"), R.id.tv_details_time, "field 'tvTime'");
        target.tvTotal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_details_total, "field 'tvTotal'"), R.id.tv_details_total, "field 'tvTotal'");
        target.tvAffirm = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_details_affirm, "field 'tvAffirm'"), R.id.tv_details_affirm, "field 'tvAffirm'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.coinFrom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coin_from, "field 'coinFrom'"), R.id.tv_coin_from, "field 'coinFrom'");
        target.btnRecord = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_details_record, "field 'btnRecord'"), R.id.btn_details_record, "field 'btnRecord'");
        target.swipelayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipelayout, "field 'swipelayout'"), R.id.swipelayout, "field 'swipelayout'");
        target.rightImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.right_img, "field 'rightImg'"), R.id.right_img, "field 'rightImg'");
        target.btnTitleRight = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'"), R.id.btn_title_right, "field 'btnTitleRight'");
        target.coinType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coin_type, "field 'coinType'"), R.id.tv_coin_type, "field 'coinType'");
        target.mTxType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tx_type, "field 'mTxType'"), R.id.tv_tx_type, "field 'mTxType'");
        target.mAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tx_amount, "field 'mAmount'"), R.id.tv_tx_amount, "field 'mAmount'");
        // The field names and IDs differ from here on: mSendAmount comes from tvRreceive, and
        // cpinSendTo and mAccount come from the other tvRreceive* IDs. Renaming one of them means
        // changing the layout, this binder and the activity together. cpinSendTo is cast to the
        // app's StartCustomTextView, so that ID must point to a view of that type.
        target.mSendAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvRreceive, "field 'mSendAmount'"), R.id.tvRreceive, "field 'mSendAmount'");
        target.cpinSendTo = (StartCustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.tvRreceiveAddress, "field 'cpinSendTo'"), R.id.tvRreceiveAddress, "field 'cpinSendTo'");
        target.mAccount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvRreceiveAccount, "field 'mAccount'"), R.id.tvRreceiveAccount, "field 'mAccount'");
        target.mShowdialog = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.show_dialog, "field 'mShowdialog'"), R.id.show_dialog, "field 'mShowdialog'");
        target.mTxInBlock = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tx_block, "field 'mTxInBlock'"), R.id.tv_tx_block, "field 'mTxInBlock'");
    }

    /**
     * Clears every field that bind assigned, in the same order. After this runs, each of these
     * fields is null, so the activity must not touch them until it binds again.
     */
    public void unbind(T target) {
        target.txChrome = null;
        target.tvFee = null;
        target.tvHash = null;
        target.tvTime = null;
        target.tvTotal = null;
        target.tvAffirm = null;
        target.tvTitle = null;
        target.coinFrom = null;
        target.btnRecord = null;
        target.swipelayout = null;
        target.rightImg = null;
        target.btnTitleRight = null;
        target.coinType = null;
        target.mTxType = null;
        target.mAmount = null;
        target.mSendAmount = null;
        target.cpinSendTo = null;
        target.mAccount = null;
        target.mShowdialog = null;
        target.mTxInBlock = null;
    }
}
