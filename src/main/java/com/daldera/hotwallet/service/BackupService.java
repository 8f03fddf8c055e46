/*
 * Each start intent becomes one or two HTTP requests. A backup serializes local rows to JSON and
 * posts them. A recovery downloads a list and writes each item through the DAO managers. Every
 * request raises the shared pending counter before it is sent. Every completion path, success or
 * failure, goes through finish, which posts the optional event and lowers the counter. The service
 * stops when the counter reaches zero, or at once when a start adds no request.
 */
package com.daldera.hotwallet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.EventBackup;
import com.daldera.hotwallet.model.request.ContactModel;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.JsonUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 代币列表与地址簿的备份/恢复：备份把已打开的代币或全部联系人加密上传，恢复取回后并入本地数据库。
 * 结果以 EventBackup 发到 EventBus（需 show_callback）：1 代币备份、2 代币恢复、3 地址备份、4 地址恢复，
 * 登录凭证失效时为 1028。请求异步进行，回调在主线程；全部请求结束后服务停止。
 */
public class BackupService extends Service {
    private static final String UPLOAD_URL = "https://www.wallet.example/app/backup/upload";
    private static final String DOWNLOAD_URL = "https://www.wallet.example/app/backup/download?type=";
    /** 服务端表示登录凭证失效的返回码 */
    public static final int CODE_TOKEN_INVALID = 1028;

    /**
     * Requests sent but not yet finished, counted across all start commands while the service
     * lives; raised in backup and recovery, lowered only in finish.
     */
    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is tolerated: action and token become null and callback false, so no
        // request is sent and the check below stops the service.
        String action = intent == null ? null : intent.getAction();
        String token = intent == null ? null : intent.getStringExtra("user_token");
        boolean callback = intent != null && intent.getBooleanExtra("show_callback", false);
        // A missing token is sent as an empty string rather than null.
        if (token == null) {
            token = "";
        }
        if ("action_backup_token".equals(action)) {
            // Only the tokens the manager reports as open are serialized, and backup embeds that
            // JSON text unquoted as the data field.
            backup("token", JsonUtils.serialize(DaoHelper.getCoinMsgManager().getEthTokenOpen()), token, 1, callback);
        } else if ("action_backup_address".equals(action)) {
            backup("address", JsonUtils.serialize(contacts()), token, 3, callback);
        } else if ("action_recovery_token".equals(action)) {
            recovery("token", token, 2, callback);
        } else if ("action_recovery_address".equals(action)) {
            recovery("address", token, 4, callback);
        } else if ("action_recovery_all".equals(action)) {
            // Both lists are recovered in parallel, and each posts its own event (2 and 4, in
            // whichever order the responses arrive). The service stops only after the second one
            // finishes.
            recovery("token", token, 2, callback);
            recovery("address", token, 4, callback);
        }
        // An unknown or missing action adds no request, so finish would never run; this keeps the
        // service from idling. Requests still pending from an earlier start keep it alive.
        if (pending == 0) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Copies address, coin symbol and remark of every stored contact, the same three fields
     * recovery maps back. A null or empty query result gives an empty list.
     */
    private List<ContactModel> contacts() {
        List<ContactModel> list = new ArrayList<>();
        List<ContactEntity> all = DaoHelper.getContractModelManager().QueryAll(ContactEntity.class);
        if (all != null) {
            for (ContactEntity entity : all) {
                ContactModel model = new ContactModel();
                model.setCoinAddres(entity.getAddress());
                model.setCoinType(entity.getCoinSymbol());
                model.setRemark(entity.getRemark());
                list.add(model);
            }
        }
        return list;
    }

    private void backup(final String type, String data, String token, final int eventType, final boolean callback) {
        // Built by concatenation: type is a fixed word from onStartCommand and data is already
        // JSON, e.g. {"type":"address","data":[...]}.
        String body = "{\"type\":\"" + type + "\",\"data\":" + data + "}";
        // Counted before the call, so a quick callback still finds this request included.
        pending++;
        HttpClient.postEncryptedWithToken(UPLOAD_URL, body, token, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String event, String content) {
                int code = code(content);
                if (code == 200) {
                    // Sets already_backup_token or already_backup_address once the server accepted
                    // the upload; nothing here ever clears it.
                    SpfHelper.saveBoolean(getApplicationContext(), "already_backup_" + type, true);
                }
                finish(callback, code, eventType, code == 200);
            }

            @Override
            public void onFailure(String message) {
                // Transport failures report code 0, so the event keeps this operation's type with
                // status false.
                finish(callback, 0, eventType, false);
            }
        }));
    }

    private void recovery(final String type, String token, final int eventType, final boolean callback) {
        pending++;
        // The type is appended as the query value, so each call returns one list.
        HttpClient.getWithToken(DOWNLOAD_URL + type, token, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String event, String content) {
                int code = code(content);
                boolean ok = false;
                if (code == 200) {
                    try {
                        // The body member is turned back into JSON text so Gson can read it as a
                        // typed list; a missing member throws into the catch below.
                        String body = new JSONObject(content).get("body").toString();
                        if ("token".equals(type)) {
                            List<CoinMessageModel> tokens = JsonUtils.deserialize(body, new TypeToken<List<CoinMessageModel>>() {
                            }.getType());
                            // A null list or a failing item throws into the catch. Items written
                            // before the failure stay in the database while the event reports
                            // false.
                            for (CoinMessageModel model : tokens) {
                                // 本地主键由新库分配
                                model.setId(null);
                                DaoHelper.getCoinMsgManager().recoveryToken(model);
                            }
                        } else {
                            List<ContactModel> contacts = JsonUtils.deserialize(body, new TypeToken<List<ContactModel>>() {
                            }.getType());
                            for (ContactModel model : contacts) {
                                ContactEntity entity = new ContactEntity();
                                entity.setAddress(model.getCoinAddres());
                                entity.setCoinSymbol(model.getCoinType());
                                entity.setRemark(model.getRemark());
                                DaoHelper.getContractModelManager().recoveryContact(entity);
                            }
                        }
                        // Set only after every item was written, so true means the whole list was
                        // applied.
                        ok = true;
                    } catch (Exception e) {
                        AppLog.e("恢复失败 " + type + ": " + e);
                    }
                }
                finish(callback, code, eventType, ok);
            }

            @Override
            public void onFailure(String message) {
                finish(callback, 0, eventType, false);
            }
        }));
    }

    /** 返回内容里的 code；不是 JSON 时为 0 */
    private static int code(String content) {
        try {
            // optInt gives 0 when code is absent or not numeric, so such replies fail just like
            // non-JSON or null content.
            return new JSONObject(content).optInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    private void finish(boolean callback, int code, int eventType, boolean status) {
        if (callback) {
            // An invalid-token reply replaces the operation type with 1028, so listeners handle it
            // the same way whichever request hit it. Status is then false, since the code is not
            // 200.
            EventBus.getDefault().post(new EventBackup(code == CODE_TOKEN_INVALID ? CODE_TOKEN_INVALID : eventType, status));
        }
        // stopSelf() without a start id stops the service even if newer starts arrived, which is
        // why pending spans all starts.
        if (--pending <= 0) {
            stopSelf();
        }
    }
}
