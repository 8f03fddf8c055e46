/*
 * Shows a fixed notice dialog from dialog_gesture_hint whose sure button closes it. BaseDialog
 * supplies mContext, the click routing, and the layout hookup through getLayoutId.
 */
package com.daldera.hotwallet.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.BaseDialog;

public class GestureHintDialog extends BaseDialog {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_sure)
    Button btnSure;

    /**
     * Initialize the components in the view
     */
    @Override
    public void initViews(View view) {
        // Looks the views up directly, so these fields are set here whether or not the binder has
        // run.
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnSure = (Button) view.findViewById(R.id.btn_sure);
        // The dialog itself is the click listener, so the click reaches handleClick.
        btnSure.setOnClickListener(this);
        tvTitle.setText(mContext.getResources().getString(R.string.notice));
    }

    @Override
    public void handleClick(View view) {
        // Only btn_sure is handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_sure:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gesture_hint;
    }
}
