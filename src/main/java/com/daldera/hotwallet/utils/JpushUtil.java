/*
 * Keeps the push server's list of wallet addresses in step with local address records, keyed by
 * the registration ID stored in SpfHelper under "registrationID". deleteAddress sends one
 * encrypted delete request per address, and it ignores the responses. uploadAddress sends a single
 * encrypted request holding every address. getNetPushMessage marks each local record's push state
 * as 0 only when that request's JSON reply carries code 200.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;

import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.DataListBean;
import com.daldera.hotwallet.model.request.AddDeleteModel;
import com.daldera.hotwallet.model.request.AddPushModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushUtil {

    /**
     * Nothing is sent for a null or empty list or when no registration ID is stored. Otherwise
     * each address costs its own request, so n addresses make n POSTs.
     */
    public static void deleteAddress(Context context, List<AddressModel> data)
    {
        String registrationID = SpfHelper.getString(context,"registrationID");
        if (data == null || data.size() == 0 || StringUtil.isEmpty(registrationID))
        {
            return;
        }
        for (int i = 0; i < data.size(); i++)
        {
            AddDeleteModel model = new AddDeleteModel();
            model.setPhoneId(registrationID);
            model.setAddress(data.get(i).getAddress());
            model.setCoinType(data.get(i).getCoinID());
            // The coin ID is sent as the coin type, paired with the address and registration ID.
            deletePushMessage(new Gson().toJson(model));
        }
    }

    public static void deletePushMessage(String body)
    {
        HttpClient.postEncrypted("http://api.wallet.example/app/api/push/delete", body,
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onSuccess(String url, String body) {

                    }

                    @Override
                    public void onFailure(String url) {
                    }
                }));
    }
    
    /**
     * The list is the one passed to uploadAddress; it is read when the reply arrives, not when the
     * request is sent.
     */
    public static void getNetPushMessage(final List<AddressModel> list, String body)
    {
        String url = "http://api.wallet.example/app/api/push/addPushDeal";

        HttpClient.postEncrypted(url, body,
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onSuccess(String url, String body) {
                        // A body that is not JSON, or has no integer "code", is caught as
                        // JSONException and only printed, so no record is updated.
                        try {
                            JSONObject json = new JSONObject(body);
                            int code = json.getInt("code");
                            if (code == 200)
                            {
                                for (int i = 0; i < list.size(); i++)
                                {
                                    // Each record is looked up by coin ID and address together, so
                                    // the same address under two coins is updated twice.
                                    DaoHelper.getAddressManager().updatePushState(list.get(i).getCoinID(),list.get(i).getAddress(),0);
                                }

                            }
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String url) {

                    }
                }));
    }
    
    /**
     * Unlike deleteAddress, the stored registration ID is sent even when it is empty. Platform is
     * always 0 here.
     */
    public static void uploadAddress(Context context, List<AddressModel> data)
    {
        AddPushModel model = new AddPushModel();
        List<DataListBean> temp = new ArrayList<>();
        if (data == null || data.size() == 0)
        {
            return;
        }
        // 逆序取数据
        for (int i = data.size()-1;i >= 0; i--)
        {
            DataListBean bean = new DataListBean();
            bean.setAddress(data.get(i).getAddress());
            bean.setType(data.get(i).getCoinID());
            temp.add(bean);
        }

        model.setDataList(temp);
        model.setPhoneId(SpfHelper.getString(context,"registrationID"));
        model.setPlatform(0);
        getNetPushMessage(data,new Gson().toJson(model));
    }
}
