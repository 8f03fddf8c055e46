/*
 * Builds and shows the app's modal dialogs: confirmations, reminders, password entry, coin choice,
 * market add/remove and version-update prompts. Most public methods inflate a layout, fill its
 * text views, and attach click listeners that call back through one of the small interfaces
 * declared near the end of the class. They then pass the new dialog to
 * setCustomerDialogAttributes, which centers it, sets its width, animation, cancel flags and
 * content view, and only after that call show(). The static field type is the only state shared
 * across calls, written by marketDialog and read by the sure-button listener it creates.
 * DialTelDialog2 is the only method that returns its Dialog.
 */
package com.daldera.hotwallet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.CoinChoiceAdapter;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.MarketEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.view.CustomStatusView;

import java.util.List;

/**
 * 确认取消对话框工具类
 */
public class DialogHelper {

    /**
     * Holds the action code chosen by the latest marketDialog call: 0 remove, 1 add, 2 already
     * added. The sure-button listener reads this static field when it is clicked instead of
     * capturing a local value. So if a second market dialog is built before the first one's button
     * is pressed, the first dialog reports the second one's code.
     */
    private static int type; //0：删除   1：添加  2:已添加
    private static Button sure;

    /**
     * 拨打电话
     */
    public static void DialTelDialog(Context context, String title, String content, String sureStr, final telListener listener) {
        // Confirm calls onSure and then dismisses. Cancel dismisses with no callback, and a back
        // press or outside tap also closes it silently because the helper gets true for both
        // cancel flags.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_tel, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setText(sureStr);
        title_text.setText(title);
        content_text.setText(content);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
                dlg.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // The helper installs the content view, so it has to run before show() here and in every
        // other method of the class.
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }
    /**
     * Same layout and wiring as DialTelDialog, except that confirm only calls onSure and leaves
     * the dialog open. The dialog is returned so the caller can dismiss it once its own work is
     * done.
     */
    public static Dialog DialTelDialog2(Context context, String title, String content, String sureStr, final telListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_tel, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setText(sureStr);
        title_text.setText(title);
        content_text.setText(content);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
        return dlg;
    }

    /**
     * 地址解析
     */
    public static void checkAddress(final Context context, boolean status, String content, final onCheckClickListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        // The helper call below sets cancelable again from its last argument, true. That later
        // call decides the state in effect when the dialog is shown.
        dlg.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.check_address_dialog, null);
        CustomStatusView as_status = view.findViewById(R.id.as_status);
        TextView tx_content = view.findViewById(R.id.tx_content);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        tx_content.setText(content);
        // status only picks the success or failure icon. The text and both buttons behave the same
        // either way.
        if (status) {
            as_status.showSuccess();
        } else {
            as_status.showFailure();
        }
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons report an empty address string, so the listener cannot tell which
                // one was pressed. Each press then dismisses.
                listener.onCheckClick("");
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCheckClick("");
                dlg.dismiss();
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 选择币种对话框
     */
    public static void choiceCoin(final Context context, final List<CoinMsgModel> model,
                                  final onChoiceCoinListener listener, boolean canClick, boolean showTips) {

        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.choice_coin_dialog, null);
        ListView list_view = view.findViewById(R.id.list_view);
        // The adapter is built on the same list the click handler indexes, so a row position is
        // used directly as an index into model.
        list_view.setAdapter(new CoinChoiceAdapter(context, model, showTips));
        // Without canClick no item listener is attached. Tapping a row then does nothing, and only
        // a back press or an outside tap closes the dialog.
        if (canClick) {
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null or empty list skips the callback but still dismisses. Otherwise the
                    // listener gets the coin type's name in both string arguments plus the
                    // CoinType2 itself; for example, a row whose coin type is named X yields
                    // setCoinType(X, X, thatType).
                    if (model != null && model.size() > 0) {
                        CoinMsgModel bean = model.get(position);
                        String name = bean.getCoinType().getName();
                        listener.setCoinType(name, bean.getCoinType().getName(), bean.getCoinType());
                    }
                    dlg.dismiss();
                }
            });
        }

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }

    /**
     * 领取BCC成功弹框
     */
    public static void getBccSucess(final Context context, final onGetBccSucessClickListener listener) {
        // The single button calls onSucessClick and then dismisses. A back press or an outside tap
        // closes the dialog without the callback.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_getbcc_sucess, null);
        Button btn_getsucess = view.findViewById(R.id.btn_getsucess);
        btn_getsucess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSucessClick();
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 行情列表相关操作
     *
     * @param isDelete 是否是删除
     */
    public static void marketDialog(Context context, MarketEntity entity, boolean isDelete, final onMarketListener listener) {
        // Reuses the dial-tel layout, with title, body and sure label taken from string resources
        // chosen below. The stored-row lookup runs on every call, including deletes, where its
        // result is not used.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_tel, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        String title = "";
        String content = "";
        // Branch order decides the code. Delete wins first. Next, a stored row whose market type
        // is 1 gives 2 (already added). Anything not stored as added gives 1 (add), whatever the
        // entity in hand says, so every call sets type.
        MarketEntity temp = DaoHelper.getMarketManager().queryMarketForID(entity);
        if (isDelete) {
            title = context.getResources().getString(R.string.title_remove);
            content = context.getResources().getString(R.string.content_remove);
            type = 0; //0：删除
        } else if (temp != null && temp.getMarketType() == 1) {
            title = context.getResources().getString(R.string.title_add);
            content = context.getResources().getString(R.string.content_have);
            type = 2; //2:已添加
        } else {
            title = context.getResources().getString(R.string.title_add);
            content = context.getResources().getString(R.string.content_add);
            type = 1; //1：添加
        }
        btn_sure.setText(context.getResources().getString(R.string.ok));
        title_text.setText(title);
        content_text.setText(content);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field at click time, not the value set when this dialog was
                // built.
                listener.onSure(type);
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 显示普通确认对话框
     */
    public static void nomalRemind(Context context, String title, String content, final onNomalClickListener listener) {
        // Delegates to the eight-argument form with the notice string resource as the first text
        // argument. It passes an empty cancel label, so the layout's own cancel text stays, and
        // true for both cancel flags.
        nomalRemind(context, context.getResources().getString(R.string.notice), title, "", content, true, true, listener);
    }

    public static void nomalRemind(Context context, String title, String content, String cancelStr, String sureStr, final onNomalClickListener listener) {
        // Both touch-outside and back-press cancelling are enabled.
        nomalRemind(context, title, content, cancelStr, sureStr, true, true, listener);
    }

    /**
     * 显示普通确认对话框(可设置自定义按钮文字)
     */
    public static void nomalRemind(Context context, String title, String content, String cancelStr, String sureStr,
                                   boolean canceledOnTouchOutside, boolean iscancel, final onNomalClickListener listener) {
        // Full form: canceledOnTouchOutside and iscancel go straight to the helper and decide
        // whether an outside tap or a back press can close the dialog. Such closes call neither
        // listener method.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_wallet, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        title_text.setText(title);
        // A null or empty label keeps the text the layout defines for the button, because
        // TextUtils.isEmpty treats null and "" the same.
        if (!TextUtils.isEmpty(cancelStr))
            btn_cancel.setText(cancelStr);

        if (!TextUtils.isEmpty(sureStr))
            btn_sure.setText(sureStr);
        content_text.setText(content);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most dialogs here, cancel has its own callback: onCancel runs before the
                // dialog is dismissed.
                listener.onCancel();
                dlg.dismiss();
            }
        });
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, canceledOnTouchOutside, iscancel);
        dlg.show();
    }

    public static void nomalRemind(Context context, String title, String content, boolean canceledOnTouchOutside, boolean iscancel, final onNomalClickListener listener) {
        // Passes empty labels, so both buttons keep the layout's default text.
        nomalRemind(context, title, content, "", "", canceledOnTouchOutside, iscancel, listener);
    }

    /**
     * 显示确认对话框
     */
    public static void remindCenter(Context context, String title, String content, final onRemindSureClickListener listener) {
        // Same flow as remindDialog but with the centered layout. Confirm calls onSureClick and
        // dismisses; cancel only dismisses.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_center_wallet, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        title_text.setText(title);
        content_text.setText(content);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureClick();
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 显示确认对话框
     */
    public static void remindDialog(Context context, String title, String content, final onRemindSureClickListener listener) {
        // Confirm calls onSureClick and then dismisses; cancel dismisses with no callback.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        title_text.setText(title);
        content_text.setText(content);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureClick();
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 显示提醒对话框
     */
    public static void remindSendTx(Context context, String content, final onRemindSureClickListener listener) {
        // Single-button notice: only the sure button is wired, and it calls onSureClick before
        // dismissing.
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_tx, null);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        content_text.setText(content);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureClick();
                dlg.dismiss();
            }
        });
        // The helper below passes true for iscancel and sets cancelable again. A back press can
        // therefore still close this dialog, and it skips the callback.
        dlg.setCancelable(false);

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 显示提醒对话框
     */
    public static void remindWalletDialog(Context context, String title, String content, int gravity, final onRemindSureClickListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_wallet, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        title_text.setText(title);
        content_text.setText(content);
        // -1 means keep the layout's own gravity. Any other value, such as Gravity.LEFT, is
        // applied to the body text only, while the window stays centered.
        if (gravity != -1) {
            content_text.setGravity(gravity);
        }
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureClick();
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 显示提醒对话框
     */
    public static void remindWalletDialog(Context context, String title, String content, final onRemindSureClickListener listener) {
        // Passes -1 so the body keeps its layout gravity.
        remindWalletDialog(context, title, content, -1, listener);
    }

    /**
     * 显示提醒对话框
     */
    public static void remindWalletDialog(Context context, String title, String content, String cancelStr, String sureStr, final onRemindSureClickListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_wallet, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        // Labels are set unconditionally, unlike nomalRemind. An empty string gives a blank button
        // instead of the layout default.
        btn_cancel.setText(cancelStr);
        btn_sure.setText(sureStr);
        title_text.setText(title);
        content_text.setText(content);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureClick();
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 安全中心对话框
     */
    public static void securityCenterDialog(Context context, String title, String content, final setUpListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_security_center, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button sure = view.findViewById(R.id.btn_sure);
        Button cancel = view.findViewById(R.id.btn_cancel);
        title_text.setText(title);
        content_text.setText(content);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccessClick();
                dlg.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // As in remindSendTx, the helper below sets cancelable back to true.
        dlg.setCancelable(false);

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);

        // Repeats the centering, zero padding and width the helper already applied, with the same
        // values: a screen width of 1080 gives a dialog 860 wide.
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 220;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }

    /**
     * 交易结果弹框
     */
    public static void senTxResultDialog(final Activity context, String text, String btn_text, final onSureClickListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.send_tx_result_dialog, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btn_right = view.findViewById(R.id.btn_right);
        // Text and button label are shown as given. The button dismisses the dialog and then
        // calls the listener.
        tv_title.setText(text);
        btn_right.setText(btn_text);
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // A null listener is allowed; the dialog still closes.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        // Called after the helper, so this is the value in effect; here it matches the helper's
        // own.
        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * 设置对话框宽高
     */
    private static void setCustomerDialogAttributes(Context context, Dialog dialog, View view, int gravity, boolean canceledOnTouchOutside, boolean iscancel) {
        // Applies the shared window setup to a dialog that is not yet showing. The caller's
        // gravity goes on the attribute object and the window is centered. The prompt animation is
        // set, and the decor padding is cleared so the content can span the computed width.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.promptdialog_anim);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp1 = dialogWindow.getAttributes();
        // Width is the ScreenUtil screen width minus 220; for example, 720 becomes 500. Height
        // wraps the content.
        lp1.width = ScreenUtil.getScreenWidth(context) - 220;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp1);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Writes the attributes again, now carrying the caller's gravity, and notifies the dialog
        // that they changed.
        dialogWindow.setAttributes(lp);
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // These flags are set here, so any setCancelable call a caller makes before this helper is
        // replaced. Callers that need another value call it afterwards, as unlockWalletDialog and
        // senTxResultDialog do.
        dialog.setCancelable(iscancel);
        // The content view is installed only here, so each caller must run this helper before
        // show().
        dialog.setContentView(view);
    }

    /**
     * 显示选择二维码或手写对话框
     */
    public static void showChoiceTypeDialog(Window window, final Context context, final ChoiceTypeListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_type_layout, null);
        TextView tv_write = view.findViewById(R.id.tv_write);
        TextView tv_scan_qr = view.findViewById(R.id.tv_scan_qr);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        // The write row reports 0 and the scan-QR row reports 3 through onResult, each before
        // dismissing. Cancel reports nothing.
        tv_write.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(0);
                dlg.dismiss();
            }
        });
        tv_scan_qr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(3);
                dlg.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * 显示解锁钱包对话框
     */
    public static void showUnlockWalletDialog(final Activity context, String title, final boolean mcloseAct, final PwdListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.get_password_dialog_new, null);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        final TextView passwordView = view.findViewById(R.id.password);
        Button btn_left = view.findViewById(R.id.btn_left);
        Button btn_right = view.findViewById(R.id.btn_right);
        // A null or empty title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and, when mcloseAct is true, also finishes the host activity. The
                // listener is not notified on this path.
                dlg.dismiss();
                if (mcloseAct) {
                    context.finish();
                }
            }
        });
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback. The raw CharSequence is passed on without
                // an emptiness check, so the listener must handle an empty password. A null
                // listener just closes the dialog.
                dlg.dismiss();
                if (listener != null) {
                    listener.onPassword(passwordView.getText());
                }
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * 解锁钱包
     */
    public static void unlockWalletDialog(final Context context, String title, final onUnlockClickListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unlock_wallet, null);
        final EditText pass = view.findViewById(R.id.pass_word);
        final TextView title_text = view.findViewById(R.id.remind_title);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        title_text.setText(title);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password shows a toast and keeps the dialog open. Only a non-empty one,
                // as judged by StringUtil.isEmpty, reaches onSureClick and closes it.
                String password = pass.getText().toString();
                if (!StringUtil.isEmpty(password)) {
                    listener.onSureClick(password);
                    dlg.dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies the listener before dismissing.
                listener.onCancelClick();
                dlg.dismiss();
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        // Set after the helper, so false stays in effect and only the two buttons close the
        // dialog.
        dlg.setCancelable(false);
        dlg.show();
    }

    public static void updataVersionDialog(Context context, String title, String content, String sureStr, final telListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata_version, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setText(sureStr);
        // The body is parsed as HTML only when non-empty; otherwise the layout's own text stays.
        if (!StringUtil.isEmpty(content)) {
            content_text.setText(Html.fromHtml(content));
        }
        title_text.setText(title);
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
                dlg.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    public static void updataVersionMustDialog(Context context, String title, String content, final telListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata_version_must, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        title_text.setText(title);
        // Unlike updataVersionDialog, the content is parsed without an emptiness check. There is
        // no sure-label parameter, so the layout's label is used.
        content_text.setText(Html.fromHtml(content));
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
                dlg.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        dlg.show();
    }

    /**
     * Confirm calls onSure but leaves the dialog open. Only cancel closes it, or a back press or
     * outside tap if the caller's flags allow.
     */
    public static void updataVersionMustDialog(Context context, String title, String content, boolean canceledOnTouchOutside, boolean iscancel, final telListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata_version_must, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        title_text.setText(title);
        content_text.setText(Html.fromHtml(content));
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, canceledOnTouchOutside, iscancel);
        dlg.show();
    }

    /**
     * 用户反馈对话框
     */
    public static void userFeedBackDialog(Context context, String title, String content, final onRemindSureClickListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_feedback, null);
        TextView title_text = view.findViewById(R.id.remind_title);
        TextView content_text = view.findViewById(R.id.remind_content);
        Button sure = view.findViewById(R.id.btn_sure);
        title_text.setText(title);
        content_text.setText(content);
        // The only button calls onSureClick and then dismisses.
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureClick();
                dlg.dismiss();
            }
        });
        // The helper below sets cancelable back to true, so a back press closes this dialog
        // without the callback.
        dlg.setCancelable(false);
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 220;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }

    /**
     * 添加地址回调接口
     */
    public interface onAddAddressListener {
        void onSucess(int type, String content);
    }

    /**
     * 选择币种回调接口
     */
    public interface onChoiceCoinListener {
        /**
         * choiceCoin passes the coin type's name as both string arguments.
         */
        void setCoinType(String address, String addMessage, CoinType2 coinType);
    }


    public interface onSetUtxoFromListener {
        void setUtxoFrom(String address, int position, CoinType2 coinType);
    }

    /**
     * 行情操作回调接口
     */
    public interface onMarketListener {
        /**
         * type is one of the codes marketDialog writes to the shared field: 0 remove, 1 add, 2
         * already added.
         */
        void onSure(int type);
    }

    public interface onSureClickListener {
        void onClick();
    }

    public interface onBccAmountSureClickListener {
        void onBccAmountSureClick();
    }

    public interface onBccAmountCancelClickListener {
        void onBccAmountCancelClick();
    }

    public interface onNomalClickListener {
        void onCancel();

        void onSure();
    }

    public interface onCheckClickListener {
        /**
         * checkAddress always passes an empty string here.
         */
        void onCheckClick(String address);

    }

    public interface onRemindCancelClickListener {
        void onCancelClick();
    }

    public interface onRemindSureClickListener {
        void onSureClick();
    }

    public interface setUpListener {
        void onSuccessClick();
    }

    public interface onGetBccSucessClickListener {
        void onSucessClick();
    }

    public interface onUnlockClickListener {
        void onCancelClick();

        /**
         * Receives only a password that passed the non-empty check in unlockWalletDialog.
         */
        void onSureClick(String password);
    }

    public interface telListener {
        void onSure();
    }

    public interface ChoiceTypeListener {
        /**
         * Receives 0 from the write row or 3 from the scan-QR row in showChoiceTypeDialog.
         */
        void onResult(int type);
    }

    public interface PwdListener {
        void onCancel();

        /**
         * Receives the raw text from showUnlockWalletDialog, which may be empty.
         */
        void onPassword(CharSequence password);
    }

    /**
     * Shows the layout with no click listeners attached here and no callback.
     */
    public static void wachatAdd(Context context) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_wachat, null);
        // The helper below replaces this with true, so a back press or an outside tap is what
        // closes the dialog.
        dlg.setCancelable(false);
        setCustomerDialogAttributes(context, dlg, view, Gravity.CENTER, true, true);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) - 220;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg.show();
    }
}
