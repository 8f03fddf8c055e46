/*
 * Lets a logged-in user back up or restore two kinds of data, tokens and monitored addresses,
 * through BackupService. Three switches persist their state in SpfHelper and are read back when
 * the screen opens. The two on-screen buttons check the switches and the login token, ask for
 * confirmation, and then start one service action per enabled switch. The service reports each
 * finished action as an EventBackup on EventBus. backupStatus marks that action done and dismisses
 * the shared progress dialog once no action of that kind is pending. The activity registers for
 * events in initData and unregisters in onDestroy.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseTileActivity;
import com.daldera.hotwallet.model.EventBackup;
import com.daldera.hotwallet.service.BackupService;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.SpfHelper;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;

public class BackupActivity extends BaseTileActivity {

    /**
     * The token and address switches are kept as fields because onClick reads their state; the
     * auto switch is only read in initView.
     */
    private ShSwitchView switToken;
    private ShSwitchView switchAddress;
    private ProgressDialog progressBackup;
    private ProgressDialog progressRecovery;
    private String userToken;
    /**
     * Each flag is false while its service action is pending and true otherwise.
     * progressBackupDiss and progressRecoveryDiss dismiss a dialog only when both of its flags are
     * true.
     */
    private boolean backupToken = true, backupAddress = true, recoveryToken = true, recoveryAddress = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup;
    }

    @Override
    protected void initData() {
        // Registered before any button can start the service, so completion events always find
        // this subscriber.
        EventBus.getDefault().register(this);
        setTtle(getResources().getString(R.string.text_up_data));
        // Backup and recovery each have their own dialog, so the two flows dismiss independently.
        progressRecovery = new ProgressDialog(this);
        progressRecovery.setMessage(getResources().getString(R.string.text_loading_data));
        progressBackup = new ProgressDialog(this);
        progressBackup.setMessage(getResources().getString(R.string.text_uping_data));
        initView();
    }

    private void initView() {
        MobclickAgent.onEvent(mContext, "backup_activity");
        // The three switches show their saved states, and each later toggle writes the new state
        // under the same key.
        boolean switchAuto = SpfHelper.getBoolean(mContext, "switch_backup_auto");
        boolean switchBackupToken = SpfHelper.getBoolean(mContext, "switch_backup_token");
        boolean switchBackupaddress = SpfHelper.getBoolean(mContext, "switch_backup_address");
        ShSwitchView switchAuto1 = (ShSwitchView) findViewById(R.id.switchAuto);
        switToken = (ShSwitchView) findViewById(R.id.switToken);
        switchAddress = (ShSwitchView) findViewById(R.id.switchAddress);
        TextView btnBackupNow = (TextView) findViewById(R.id.btnBackupNow);
        TextView btnRecovery = (TextView) findViewById(R.id.btnRecovery);
        btnBackupNow.setOnClickListener(this);
        btnRecovery.setOnClickListener(this);
        // The second argument false sets the stored state without animating the switch.
        switchAuto1.setOn(switchAuto, false);
        switToken.setOn(switchBackupToken, false);
        switchAddress.setOn(switchBackupaddress, false);
        switchAuto1.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isShow) {
                SpfHelper.saveBoolean(mContext, "switch_backup_auto", isShow);
            }
        });
        switToken.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isShow) {
                SpfHelper.saveBoolean(mContext, "switch_backup_token", isShow);
            }
        });
        switchAddress.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isShow) {
                SpfHelper.saveBoolean(mContext, "switch_backup_address", isShow);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The token is read again on every click, so a login finished on another screen is picked
        // up. The backup and recovery methods read the same field to send it to the service.
        userToken = (String) SpfHelper.getParam(mContext, "daldera_account_token", "");
        switch (v.getId()) {
            case R.id.btnBackupNow:
                if (!switToken.isOn() && !switchAddress.isOn()) {
                    showToast(getResources().getString(R.string.please_chose_backup_option));
                    return;
                }
                if (TextUtils.isEmpty(userToken)) {
                    // Backup opens LoginActivity directly, while recovery further down uses
                    // LoginActivity.jumpLoginActivity.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                DialogHelper.securityCenterDialog(mContext, getResources().getString(R.string.notice), getResources().getString(R.string.text_up_remind), new DialogHelper.setUpListener() {
                    @Override
                    public void onSuccessClick() {
                        // Both flags are reset first, so a switch that is off counts as done.
                        // Example: with both switches on, both flags go false. Event 3 sets
                        // backupAddress true, but the dialog stays because backupToken is false,
                        // and event 1 then dismisses it.
                        backupToken = true;
                        backupAddress = true;
                        if (switchAddress.isOn()) {
                            backupAddress = false;
                            // The flag is lowered before the service starts, so an event arriving
                            // before this method returns still finds it pending.
                            backupAddress();
                        }
                        if (switToken.isOn()) {
                            backupToken = false;
                            backupToken();
                        }
                    }
                });
                break;
            case R.id.btnRecovery:
                if (!switToken.isOn() && !switchAddress.isOn()) {
                    showToast(getResources().getString(R.string.please_chose_recovery_option));
                    return;
                }
                if (TextUtils.isEmpty(userToken)) {
                    LoginActivity.jumpLoginActivity(this);
                    return;
                }
                DialogHelper.securityCenterDialog(mContext, getResources().getString(R.string.notice), getResources().getString(R.string.text_back_server), new DialogHelper.setUpListener() {
                    @Override
                    public void onSuccessClick() {
                        recoveryToken = true;
                        recoveryAddress = true;
                        if (switchAddress.isOn()) {
                            recoveryAddress = false;
                            recoveryAddress();
                        }
                        if (switToken.isOn()) {
                            recoveryToken = false;
                            recoveryToken();
                        }
                    }
                });
                break;
        }
    }

    private void backupAddress() {
        // Both backup actions show the same dialog, so showing it twice leaves one dialog up.
        progressBackup.show();
        Intent backupService = new Intent(getApplicationContext(), BackupService.class);
        backupService.setAction("action_backup_address");
        backupService.putExtra("user_token", userToken);
        // Every request asks the service for a callback with "show_callback" true, and the
        // resulting events drive the flags in backupStatus.
        backupService.putExtra("show_callback", true);
        startService(backupService);
    }

    private void backupToken() {
        progressBackup.show();
        Intent backupService = new Intent(getApplicationContext(), BackupService.class);
        backupService.setAction("action_backup_token");
        backupService.putExtra("user_token", userToken);
        backupService.putExtra("show_callback", true);
        startService(backupService);
    }

    private void recoveryToken() {
        progressRecovery.show();
        Intent recoveryService = new Intent(getApplicationContext(), BackupService.class);
        recoveryService.setAction("action_recovery_token");
        recoveryService.putExtra("user_token", userToken);
        recoveryService.putExtra("show_callback", true);
        startService(recoveryService);
    }

    private void recoveryAddress() {
        progressRecovery.show();
        Intent recoveryService = new Intent(getApplicationContext(), BackupService.class);
        recoveryService.setAction("action_recovery_address");
        recoveryService.putExtra("user_token", userToken);
        recoveryService.putExtra("show_callback", true);
        startService(recoveryService);
    }

    /**
     * MAIN delivery runs this on the UI thread, which the toasts and dialog calls need, whatever
     * thread the service posts from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backupStatus(EventBackup obj) {
        switch (obj.getType()) {
            // Types 1 and 2 report token backup and recovery, and types 3 and 4 report address
            // backup and recovery. Each sets its own flag before the shared dismiss check.
            case 1:
                backupToken = true;
                if (obj.isStatus()) {
                    showToast(getResources().getString(R.string.text_erc_token) + getResources().getString(R.string.backup_succeed));
                } else {
                    showToast(getResources().getString(R.string.text_erc_token) + getResources().getString(R.string.backup_failed));
                }
                progressBackupDiss();
                break;
            case 2:
                recoveryToken = true;
                if (obj.isStatus()) {
                    showToast(getResources().getString(R.string.text_erc_token) + getResources().getString(R.string.recovery_succeed));
                } else {
                    showToast(getResources().getString(R.string.text_erc_token) + getResources().getString(R.string.recovery_failed));
                }
                progressRecoveryDiss();
                break;
            case 3:
                backupAddress = true;
                if (obj.isStatus()) {
                    showToast(getResources().getString(R.string.text_monitor) + getResources().getString(R.string.backup_succeed));
                } else {
                    showToast(getResources().getString(R.string.text_monitor) + getResources().getString(R.string.backup_failed));
                }
                progressBackupDiss();
                break;
            case 4:
                recoveryAddress = true;
                if (obj.isStatus()) {
                    showToast(getResources().getString(R.string.text_monitor) + getResources().getString(R.string.recovery_succeed));
                } else {
                    showToast(getResources().getString(R.string.text_monitor) + getResources().getString(R.string.recovery_failed));
                }
                progressRecoveryDiss();
                break;
            // Type 1028 opens the login screen and dismisses both dialogs without checking or
            // resetting any flag.
            case 1028:
                startActivity(new Intent(mContext, LoginActivity.class));
                if (progressBackup != null) {
                    progressBackup.dismiss();
                }
                if (progressRecovery != null) {
                    progressRecovery.dismiss();
                }
                break;
            // Type 5 only repeats the backup dismiss check and changes no flag, so the dialog
            // stays while any backup flag is false.
            case 5:
                progressBackupDiss();
                break;
        }
    }

    private void progressRecoveryDiss() {
        // The dialog is dismissed only when no recovery action is pending, so the first of two
        // completions leaves it up.
        if (progressRecovery != null && recoveryToken && recoveryAddress) {
            progressRecovery.dismiss();
        }
    }

    private void progressBackupDiss() {
        if (progressBackup != null && backupToken && backupAddress) {
            progressBackup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
