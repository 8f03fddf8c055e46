/*
 * Binds the conversion screen's layout views to the fields of BCHAddressConversionActivitry and
 * routes taps to its onViewClicked. bind looks up each view by id, casts it to the field's
 * declared type and stores it on the target. The scan icon, the copy text and the close icon also
 * get a click listener. unbind clears the same ten fields afterwards. Each view must exist in the
 * layout that the activity inflated before bind runs.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.view.Listen2PasteEditText;

public class BCHAddressConversionActivitry$$ViewBinder<T extends BCHAddressConversionActivitry> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored on the target before
        // the next lookup overwrites it.
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted string
        // names the field in that error. castView then fails when the view's class doesn't match
        // the field's type.
        view = finder.findRequiredView(source, R.id.tv_before_hint, "field 'tvBeforeHint'");
        target.tvBeforeHint = finder.castView(view, R.id.tv_before_hint, "field 'tvBeforeHint'");
        // The view bound to llScanAddress is cast to the field's declared ImageView type, not to a
        // layout class.
        view = finder.findRequiredView(source, R.id.ll_scan_address, "field 'llScanAddress' and method 'onViewClicked'");
        target.llScanAddress = finder.castView(view, R.id.ll_scan_address, "field 'llScanAddress'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on the scan icon
        // starts one scan, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.et_before_addre, "field 'etBeforeAddre'");
        target.etBeforeAddre = finder.castView(view, R.id.et_before_addre, "field 'etBeforeAddre'");
        view = finder.findRequiredView(source, R.id.tv_later_hint, "field 'tvLaterHint'");
        target.tvLaterHint = finder.castView(view, R.id.tv_later_hint, "field 'tvLaterHint'");
        view = finder.findRequiredView(source, R.id.qr_code, "field 'qrCode'");
        target.qrCode = finder.castView(view, R.id.qr_code, "field 'qrCode'");
        view = finder.findRequiredView(source, R.id.tv_new_addre, "field 'tvNewAddre'");
        target.tvNewAddre = finder.castView(view, R.id.tv_new_addre, "field 'tvNewAddre'");
        view = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
        target.tvCopy = finder.castView(view, R.id.tv_copy, "field 'tvCopy'");
        // The copy text and the scan icon share one handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_qr_code, "field 'llQrCode'");
        target.llQrCode = finder.castView(view, R.id.ll_qr_code, "field 'llQrCode'");
        view = finder.findRequiredView(source, R.id.tv_input_hiint, "field 'tvInputHiint'");
        target.tvInputHiint = finder.castView(view, R.id.tv_input_hiint, "field 'tvInputHiint'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
        // The close icon is shown and hidden by the activity's text watcher, but it is bound once
        // here regardless of its visibility.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvBeforeHint = null;
        target.llScanAddress = null;
        target.etBeforeAddre = null;
        target.tvLaterHint = null;
        target.qrCode = null;
        target.tvNewAddre = null;
        target.tvCopy = null;
        target.llQrCode = null;
        target.tvInputHiint = null;
        target.ivClose = null;
    }
}
