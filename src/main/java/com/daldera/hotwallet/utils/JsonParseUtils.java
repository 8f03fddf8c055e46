/*
 * Parses blockchain API responses into wallet models: UTXO lists into a BalanceInfo, and
 * single-transaction details from several response layouts into a BicTxRecordInfo. Each
 * transaction parser reads confirmations and broadcast time, then turns every input and output
 * into an entry whose value is the absolute amount scaled by 100000000 through BicUtils.mul and
 * truncated to long, and also keeps running sums. Fee and total come from those sums or from the
 * response, depending on the layout. On a JSONException each parser returns the record filled so
 * far instead of throwing.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.model.BalanceInfo;
import com.daldera.hotwallet.model.BicTxRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bitcoinj.core.Coin;

public class JsonParseUtils {


    /**
     * The body must be a JSON array of objects with a string "amount". The method counts every
     * entry and sums them, and separately counts and sums only the entries above the dust
     * threshold sdust.
     */
    public static BalanceInfo showSpvBalance(String body, double sdust, CoinType2 mType)
    {
        BalanceInfo balanceInfo = new BalanceInfo();
        try
        {
            JSONArray jsonArray = new JSONArray(body);
            int utxoNum = jsonArray.length();
            long balance = 0;
            int filterUtxo = 0;
            long filterBalance = 0;

            for (int i = 0; i < jsonArray.length(); i++)
            {
                // Coin.parseCoin reads a decimal coin string into eight-decimal base units, so
                // "0.01" becomes 1000000. An amount it rejects throws an IllegalArgumentException,
                // which the JSONException handler does not catch.
                Coin bigAmount = Coin.parseCoin(jsonArray.getJSONObject(i).getString("amount"));
                long amount_ = bigAmount.getValue();
                // For PPC the value is divided by 100 with integer division, so 1000000 becomes
                // 10000 and any remainder below 100 is dropped.
                if (mType.getSymbol().equals("PPC"))
                {
                    amount_ = amount_ / 100;
                }
                balance += amount_;

                // A threshold below 1, such as 0.5, is treated as 0, so every positive amount
                // passes the filter.
                if (sdust < 1)
                {
                    sdust = 0;
                }
                // The comparison is strict and uses the rounded threshold: sdust 5000.4 rounds to
                // 5000, so an amount of exactly 5000 is not counted.
                if (amount_ > Math.round(sdust))
                {
                    filterUtxo++;
                    filterBalance += amount_;
                }
            }

            // The fields are set only after the whole array parses, so a JSONException leaves them
            // at BalanceInfo's defaults.
            balanceInfo.utxoNum = utxoNum;
            balanceInfo.balance = balance;
            balanceInfo.filterUtxo = filterUtxo;
            balanceInfo.filterBalance = filterBalance;
            return balanceInfo;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return balanceInfo;
    }

    /**
     * Reads data.vins and data.vouts, where each entry has "amount", "address" and "unit". The
     * total depends on whether every output is in ICS.
     */
    public static BicTxRecordInfo parseIcsTxInfoCenter(String body)
    {
        BicTxRecordInfo txRecordInfo = new BicTxRecordInfo();
        try
        {
            List<BicTxRecordInfo.Inputs> beanInputs = new ArrayList<>();
            List<BicTxRecordInfo.Outputs> beanOutputs = new ArrayList<>();
            BicTxRecordInfo.Inputs inputs = new BicTxRecordInfo.Inputs();

            JSONObject jsonObject = new JSONObject(body);
            JSONObject JSONData = jsonObject.getJSONObject("data");
            if (!JSONData.isNull("confirmations"))
            {
                // The count is read as a string and then parsed, so a non-numeric value throws
                // NumberFormatException, which is not caught here.
                txRecordInfo.setStatus(Integer.parseInt(JSONData.getString("confirmations")));
            }

            if (!JSONData.isNull("time"))
            {
                // Time is taken as seconds and multiplied by 1000 before formatting. A value of 0
                // or less gives an empty time, and a missing or null key leaves the time unset.
                long timeStr = JSONData.getLong("time");
                if (timeStr > 0)
                {
                    txRecordInfo.setBroadTime(BicUtils.timeForLong(timeStr * 1000L));
                }
                else
                {
                    txRecordInfo.setBroadTime("");
                }
            }

            //input
            JSONArray jsonArray = JSONData.getJSONArray("vins");
            double inputSum = 0.0;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                BicTxRecordInfo.Inputs inputsTemp = new BicTxRecordInfo.Inputs();
                JSONObject vinObject = (JSONObject) jsonArray.get(i);
                double amount = vinObject.getDouble("amount");
                String address = vinObject.getString("address");
                // The stored value is absolute and truncated, but inputSum adds the signed,
                // untruncated product.
                inputsTemp.value = Math.abs(Double.valueOf(BicUtils.mul(amount,100000000L)).longValue());
                inputsTemp.address = address;
                inputsTemp.unit = vinObject.getString("unit");
                beanInputs.add(inputsTemp);
                inputSum += BicUtils.mul(amount,100000000L);
            }
            //output
            JSONArray jsonArrayOut = JSONData.getJSONArray("vouts");
            double icsValue = 0.0;
            double inputSumX = 0.0; //USE THIS TO GET THE RIGHT FEE
            int cnt = 0;
            for (int i = 0; i < jsonArrayOut.length(); i++)
            {
                BicTxRecordInfo.Outputs outputs = new BicTxRecordInfo.Outputs();
                JSONObject voutObject = (JSONObject) jsonArrayOut.get(i);
                double amount = voutObject.getDouble("amount");
                String address = voutObject.getString("address");
                outputs.value = Math.abs(Double.valueOf(BicUtils.mul(amount,100000000L)).longValue());
                outputs.address = address;
                outputs.unit = voutObject.getString("unit");
                beanOutputs.add(outputs);
                icsValue += BicUtils.mul(amount, 100000000L);
                // cnt counts the ICS outputs, so the branch below can tell whether every output
                // was ICS.
                if (outputs.unit.equals("ICS"))
                {
                    cnt++;
                }
                inputSumX += BicUtils.mul(amount,100000000L);
            }
            // inputSumX holds the sum of the outputs, so the fee is the input sum minus the output
            // sum: 100000000 in and 99990000 out gives 10000.
            txRecordInfo.setSpentFee((float)(NumberUtil.sub(inputSum, inputSumX).doubleValue()));
            // When every output is ICS, which includes the case of no outputs at all, the total is
            // the sum of all outputs. Otherwise only the non-ICS outputs count: ICS outputs of 500
            // and another unit's 300 give a total of 300.
            if (cnt == jsonArrayOut.length())
            {
                txRecordInfo.setSpentTotal((float) icsValue);
            }
            else
            {
                icsValue = 0.0;
                for (int i = 0; i < jsonArrayOut.length(); i++)
                {
                    JSONObject voutObject = (JSONObject) jsonArrayOut.get(i);
                    double amount = voutObject.getDouble("amount");
                    String unit = voutObject.getString("unit");
                    if (unit.equals("ICS"))
                    {
                        continue;
                    }
                    icsValue += BicUtils.mul(amount, 100000000L);
                }
                txRecordInfo.setSpentTotal((float )icsValue);

            }
            txRecordInfo.setInputs(beanInputs);
            txRecordInfo.setOutputs(beanOutputs);

            return txRecordInfo;
        }
        catch (JSONException e)
        {
            // The input and output lists are attached only at the end, so after a failure the
            // returned record has status and time at most.
            return txRecordInfo;
        }
    }


    /**
     * Same flow as the ICS parser, but it reads data.inputs and data.outputs with a "value" key
     * and no unit, and the total is always the sum of every output.
     */
    public static BicTxRecordInfo parseTxInfoCenter(String body)
    {
        BicTxRecordInfo txRecordInfo = new BicTxRecordInfo();
        try
        {
            List<BicTxRecordInfo.Inputs> beanInputs = new ArrayList<>();
            List<BicTxRecordInfo.Outputs> beanOutputs = new ArrayList<>();
            BicTxRecordInfo.Inputs inputs = new BicTxRecordInfo.Inputs();

            JSONObject jsonObject = new JSONObject(body);
            JSONObject JSONData = jsonObject.getJSONObject("data");
            if (!JSONData.isNull("confirmations"))
            {
                txRecordInfo.setStatus(Integer.parseInt(JSONData.getString("confirmations")));
            }

            if (!JSONData.isNull("time"))
            {
                long timeStr = JSONData.getLong("time");
                if (timeStr > 0)
                {
                    txRecordInfo.setBroadTime(BicUtils.timeForLong(timeStr * 1000L));
                }
                else
                {
                    txRecordInfo.setBroadTime("");
                }
            }

            //input
            JSONArray jsonArray = JSONData.getJSONArray("inputs");
            double inputSum = 0.0;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                BicTxRecordInfo.Inputs inputsTemp = new BicTxRecordInfo.Inputs();
                JSONObject vinObject = (JSONObject) jsonArray.get(i);
                double amount = vinObject.getDouble("value");
                String address = vinObject.getString("address");
                inputsTemp.value = Math.abs(Double.valueOf(BicUtils.mul(amount,100000000L)).longValue());
                inputsTemp.address = address;
                beanInputs.add(inputsTemp);
                inputSum += BicUtils.mul(amount,100000000L);
            }
            //output
            JSONArray jsonArrayOut = JSONData.getJSONArray("outputs");
            double outputSum = 0.0;
            double inputSumX = 0.0;
            for (int i = 0; i < jsonArrayOut.length(); i++)
            {
                BicTxRecordInfo.Outputs outputs = new BicTxRecordInfo.Outputs();
                JSONObject voutObject = (JSONObject) jsonArrayOut.get(i);
                double amount = voutObject.getDouble("value");
                String address = voutObject.getString("address");
                // tt is computed once and used both for the stored value and for the signed
                // outputSum.
                double tt = BicUtils.mul(amount,100000000L);
                outputs.value = Math.abs(Double.valueOf(tt).longValue());
                outputs.address = address;
                beanOutputs.add(outputs);
                outputSum += tt;
                inputSumX += BicUtils.mul(amount,100000000L);
            }
            // The fee is the input sum minus the output sum, narrowed to float; for example
            // 200000000 in and 199950000 out gives 50000.
            txRecordInfo.setSpentFee((float)(NumberUtil.sub(inputSum, inputSumX).doubleValue()));
            txRecordInfo.setSpentTotal(outputSum);
            txRecordInfo.setInputs(beanInputs);
            txRecordInfo.setOutputs(beanOutputs);

            return txRecordInfo;
        }
        catch (JSONException e)
        {
            return txRecordInfo;
        }
    }

    /**
     * Reads a top-level layout in which blockHeight fills the status, timestamp is in seconds, and
     * each input's amount and address come from its nested retrievedVout.
     */
    public static BicTxRecordInfo parseZcashTxInfoCenter(String body)
    {
        BicTxRecordInfo txRecordInfo = new BicTxRecordInfo();
        try
        {
            List<BicTxRecordInfo.Inputs> beanInputs = new ArrayList<>();
            List<BicTxRecordInfo.Outputs> beanOutputs = new ArrayList<>();
            BicTxRecordInfo.Inputs inputs = new BicTxRecordInfo.Inputs();

            JSONObject jsonObject = new JSONObject(body);
            if (!jsonObject.isNull("blockHeight"))
            {
                txRecordInfo.setStatus(Integer.parseInt(jsonObject.getString("blockHeight")));
            }

            if (!jsonObject.isNull("timestamp"))
            {
                long timestamp = jsonObject.getLong("timestamp");

                if (timestamp > 0)
                {
                    txRecordInfo.setBroadTime(BicUtils.timeForLong(timestamp * 1000L));
                }
                else
                {
                    txRecordInfo.setBroadTime("");
                }
            }

            //input
            JSONArray jsonArray = jsonObject.getJSONArray("vin");
            double inputSum = 0.0;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                BicTxRecordInfo.Inputs inputsTemp = new BicTxRecordInfo.Inputs();
                JSONObject vinObject = ((JSONObject) jsonArray.get(i)).getJSONObject("retrievedVout");
                double amount = vinObject.getDouble("value");
                JSONObject scriptPubKey = vinObject.getJSONObject("scriptPubKey");
                // Only the first entry of scriptPubKey.addresses is used. An empty array makes
                // get(0) throw a JSONException, which aborts the whole parse.
                String address = (String) scriptPubKey.getJSONArray("addresses").get(0);
                inputsTemp.value = Math.abs(Double.valueOf(BicUtils.mul(amount,100000000L)).longValue());
                inputsTemp.address = address;
                beanInputs.add(inputsTemp);
                inputSum += BicUtils.mul(amount,100000000L);
            }
            //output
            JSONArray jsonArrayOut = jsonObject.getJSONArray("vout");
            double outputSum = 0.0;
            double inputSumX = 0.0;
            for (int i = 0; i < jsonArrayOut.length(); i++)
            {
                BicTxRecordInfo.Outputs outputs = new BicTxRecordInfo.Outputs();
                JSONObject voutObject = (JSONObject) jsonArrayOut.get(i);
                double amount = voutObject.getDouble("value");
                JSONObject scriptPubKey = voutObject.getJSONObject("scriptPubKey");
                String address = (String) scriptPubKey.getJSONArray("addresses").get(0);
                double tt = BicUtils.mul(amount,100000000L);
                outputs.value = Math.abs(Double.valueOf(tt).longValue());
                outputs.address = address;
                beanOutputs.add(outputs);
                outputSum += tt;
                inputSumX += BicUtils.mul(amount,100000000L);
            }
            // Unlike the other parsers, the fee is copied straight from the response's "fee" field
            // and is not scaled by 100000000.
            txRecordInfo.setSpentFee(jsonObject.getDouble("fee"));
            txRecordInfo.setSpentTotal(outputSum);
            txRecordInfo.setInputs(beanInputs);
            txRecordInfo.setOutputs(beanOutputs);

            return txRecordInfo;
        }
        catch (JSONException e)
        {
            return txRecordInfo;
        }
    }

    /**
     * The transaction is the first element of data.data. An empty array throws a JSONException at
     * getJSONObject(0), which returns an empty record.
     */
    public static BicTxRecordInfo parseBlockccDetail(String body)
    {
        BicTxRecordInfo txRecordInfo = new BicTxRecordInfo();
        try
        {
            List<BicTxRecordInfo.Inputs> beanInputs = new ArrayList<>();
            List<BicTxRecordInfo.Outputs> beanOutputs = new ArrayList<>();
            BicTxRecordInfo.Inputs inputs = new BicTxRecordInfo.Inputs();

            JSONObject jsonObject = new JSONObject(body);
            JSONObject JSONData = jsonObject.getJSONObject("data");
            JSONObject data = JSONData.getJSONArray("data").getJSONObject(0);
            if (!data.isNull("confirmations"))
            {
                txRecordInfo.setStatus(Integer.parseInt(data.getString("confirmations")));
            }

            if (!data.isNull("time"))
            {
                long timeStr = data.getLong("time");
                if (timeStr > 0)
                {
                    // The time value is passed to BicUtils.timeForLong as it is, without the
                    // multiply by 1000 applied in the other parsers.
                    txRecordInfo.setBroadTime(BicUtils.timeForLong(timeStr));
                }
                else
                {
                    txRecordInfo.setBroadTime("");
                }
            }

            //input
            JSONArray jsonArray = data.getJSONArray("inputs");
            double inputSum = 0.0;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                BicTxRecordInfo.Inputs inputsTemp = new BicTxRecordInfo.Inputs();
                JSONObject vinObject = (JSONObject) jsonArray.get(i);
                double amount = vinObject.getDouble("value");
                String address = vinObject.getString("address");
                inputsTemp.value = Math.abs(Double.valueOf(BicUtils.mul(amount,100000000L)).longValue());
                inputsTemp.address = address;
                beanInputs.add(inputsTemp);
                inputSum += BicUtils.mul(amount,100000000L);
            }
            //output
            JSONArray jsonArrayOut = data.getJSONArray("outputs");
            double outputSum = 0.0;
            double inputSumX = 0.0;
            for (int i = 0; i < jsonArrayOut.length(); i++)
            {
                BicTxRecordInfo.Outputs outputs = new BicTxRecordInfo.Outputs();
                JSONObject voutObject = (JSONObject) jsonArrayOut.get(i);
                double amount = voutObject.getDouble("value");
                String address = voutObject.getString("address");
                double tt = BicUtils.mul(amount,100000000L);
                outputs.value = Math.abs(Double.valueOf(tt).longValue());
                outputs.address = address;
                beanOutputs.add(outputs);
                outputSum += tt;
                inputSumX += BicUtils.mul(amount,100000000L);
            }
            // Fee and detail URL both come from the response. A missing "fee" or "detail_url"
            // throws after the inputs and outputs are parsed, so the lists are never attached.
            txRecordInfo.setSpentFee((float)(data.getDouble("fee")));
            txRecordInfo.setmDetailUrl(data.getString("detail_url"));
            txRecordInfo.setSpentTotal(outputSum);
            txRecordInfo.setInputs(beanInputs);
            txRecordInfo.setOutputs(beanOutputs);

            return txRecordInfo;
        }
        catch (JSONException e)
        {
            return txRecordInfo;
        }
    }

    /**
     * Reads data.vins and data.vouts with "amount" keys, and takes the broadcast time from the
     * "time_utc" string through BicUtils.timeUTCForString.
     */
    public static BicTxRecordInfo parseTxInfo(String body)
    {
        BicTxRecordInfo txRecordInfo = new BicTxRecordInfo();
        try
        {
            List<BicTxRecordInfo.Inputs> beanInputs = new ArrayList<>();
            List<BicTxRecordInfo.Outputs> beanOutputs = new ArrayList<>();
            BicTxRecordInfo.Inputs inputs = new BicTxRecordInfo.Inputs();

            JSONObject jsonObject = new JSONObject(body);
            JSONObject JSONData = jsonObject.getJSONObject("data");
            if (!JSONData.isNull("confirmations"))
            {
                txRecordInfo.setStatus(Integer.parseInt(JSONData.getString("confirmations")));
            }
            if (!JSONData.isNull("time_utc"))
            {
                String timeStr = JSONData.getString("time_utc");
                if (BicUtils.isStringNotNull(timeStr))
                {
                    txRecordInfo.setBroadTime(BicUtils.timeUTCForString(timeStr));
                }
                else
                {
                    txRecordInfo.setBroadTime("");
                }
            }

            //input
            JSONArray jsonArray = JSONData.getJSONArray("vins");
            double inputSum = 0.0;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                BicTxRecordInfo.Inputs inputsTemp = new BicTxRecordInfo.Inputs();
                JSONObject vinObject = (JSONObject) jsonArray.get(i);
                double amount = vinObject.getDouble("amount");
                String address = vinObject.getString("address");
                inputsTemp.value = Math.abs(Double.valueOf(BicUtils.mul(amount,100000000L)).longValue());
                inputsTemp.address = address;
                beanInputs.add(inputsTemp);
                inputSum += BicUtils.mul(amount,100000000L);
            }
            //output
            JSONArray jsonArrayOut = JSONData.getJSONArray("vouts");
            double outputSum = 0.0;
            double inputSumX = 0.0;
            for (int i = 0; i < jsonArrayOut.length(); i++)
            {
                BicTxRecordInfo.Outputs outputs = new BicTxRecordInfo.Outputs();
                JSONObject voutObject = (JSONObject) jsonArrayOut.get(i);
                double amount = voutObject.getDouble("amount");
                String address = voutObject.getString("address");
                double tt = BicUtils.mul(amount,100000000L);
                outputs.value = Math.abs(Double.valueOf(tt).longValue());
                outputs.address = address;
                beanOutputs.add(outputs);
                outputSum += tt;
                inputSumX += BicUtils.mul(amount,100000000L);
            }
            // A positive response fee is scaled by 100000000: 0.0001 becomes 10000. A fee of zero
            // or less falls back to the input sum minus the output sum, and that second
            // setSpentFee call is the one that stays.
            double fee = JSONData.getDouble("fee");
            if (fee > 0.0)
            {
                txRecordInfo.setSpentFee((float)(BicUtils.mul(fee, 100000000L)));
            }
            else
            {
                txRecordInfo.setSpentFee(0.0);
                txRecordInfo.setSpentFee((float)(NumberUtil.sub(inputSum, inputSumX).doubleValue()));
            }
            txRecordInfo.setSpentTotal((float )outputSum);
            txRecordInfo.setInputs(beanInputs);
            txRecordInfo.setOutputs(beanOutputs);

            return txRecordInfo;
        }
        catch (JSONException e)
        {
            return txRecordInfo;
        }
    }

}
