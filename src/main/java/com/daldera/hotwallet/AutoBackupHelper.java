/*
 * Reads saved preferences to decide whether to back up the token list and the address book in the
 * background. It starts BackupService once for each kind that is still pending, passing the login
 * token and asking for a callback.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldera.hotwallet.service.BackupService;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.SpfHelper;

public class AutoBackupHelper {
    public static void startAutoBackup(Context context) {
        // An empty stored account token means no user is logged in, and that blocks every backup
        // below.
        String token = (String) SpfHelper.getParam(context, "daldera_account_token", "");
        boolean backupAuto = SpfHelper.getBoolean(context, "switch_backup_auto");
        boolean backupEthToken = SpfHelper.getBoolean(context, "switch_backup_token");
        boolean backupETHAddress = SpfHelper.getBoolean(context, "switch_backup_address");
        boolean isEthBackupd = SpfHelper.getBoolean(context, "already_backup_token");
        boolean isETHAddrBackupd = SpfHelper.getBoolean(context, "already_backup_address");
        AppLog.e("用户登录token是否存在 ===> " + !TextUtils.isEmpty(token) + "  " +
                "自动备份开关 ===> " + backupAuto + "   Token备份开关 ===> " + backupEthToken + "   地址簿备份开关 ===> " + backupETHAddress +
                "   token 是否已经备份 ===> " + isEthBackupd + "   地址簿是否已经备份 ===> " + isETHAddrBackupd);
        // Both a login token and the master auto-backup switch are required. Each kind then also
        // needs its own switch on and its already-backed-up flag off.
        if (!TextUtils.isEmpty(token) && backupAuto) {
            Intent intent;
            // The two checks are independent, so one call can start both actions; each one gets a
            // fresh Intent. Example: with the token switch on and not yet backed up, and the
            // address switch off, only action_backup_token is sent.
            if(backupEthToken && ! isEthBackupd){
                intent= new Intent(context, BackupService.class);
                intent.setAction("action_backup_token");
                intent.putExtra("user_token", token);
                intent.putExtra("show_callback", true);
                context.startService(intent);
            }
            if(backupETHAddress && ! isETHAddrBackupd){
                intent = new Intent(context, BackupService.class);
                intent.setAction("action_backup_address");
                intent.putExtra("user_token", token);
                intent.putExtra("show_callback", true);
                context.startService(intent);
            }
        }
    }
}
