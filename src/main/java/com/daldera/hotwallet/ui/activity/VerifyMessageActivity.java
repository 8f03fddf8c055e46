/*
 * Checks that a signature over a message was made by the key behind a given address for one coin
 * type. The coin and the starting address come in as intent extras. The fields can be typed,
 * picked from an address list, or filled by QR scans that return through onActivityResult.
 * Pressing OK builds a SignedMessage from the three fields and runs it through VerifyMessageTask.
 * On a background thread, verifyMessage recovers a public key from the message and signature and
 * compares its hash with the address's hash. showSignVerifyStatus then shows the resulting state
 * on the main thread, and only one task runs at a time.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.ECKey2;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.SignedMessage;
import com.daldera.hotwallet.SignedMessage.SignState;
import com.daldera.hotwallet.CoinAddressFactory;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.utils.Keyboard;
import com.daldera.hotwallet.utils.StringUtil;

import java.security.SignatureException;
import java.util.Arrays;

public class VerifyMessageActivity extends ColdBaseActivity implements OnClickListener {
	
	/**
	 * Request codes that route each result to a field: the address list fills the address, and the
	 * three scanner launches fill the address, the message and the signature.
	 */
	private static final int REQ_ADDRESS = 0;
	private static final int REQ_SCAN_ADDRESS = 1;
	private static final int REQ_SCAN_MESSAGE = 2;
	private static final int REQ_SCAN_RESULT = 3;

    private Context mContext;
	private AutoCompleteTextView signingAddressView;
	private EditText messageView;
	private EditText signatureView;

    private Button clearButton;
    private Button verifyButton;

	private CoinAddress currentAddress;
	private CoinType2 type;
    private RelativeLayout rlContact;
    private RelativeLayout rlScanQr;
    private RelativeLayout rlScanAddress;
    private RelativeLayout rlShowQr;
    private TextView mTitle;
    private TextView tvNotice;
    private TextView addressError;
    private TextView signatureOK;
    private TextView signatureError;
    private ImageView ivShowQr;
    /**
     * Non-null while a verification is running; maybeStartSigningVerifyingTask returns early while
     * it is set, and onVerified resets it to null.
     */
    VerifyMessageTask signVerifyMessageTask;

    // true only when all three strings are non-empty
    private boolean checkNull(String first, String second, String third) {
        return !StringUtil.isEmpty(first) && !StringUtil.isEmpty(second) && !StringUtil.isEmpty(third);
    }

    private void maybeStartSigningVerifyingTask() {
        // Repeated OK presses while a task is running are dropped rather than starting a second
        // task.
        if (signVerifyMessageTask != null) {
            return;
        }

        // hide keyboard
        Keyboard.hideKeyboard(this);

        // Only the address is trimmed; the message and the signature are taken exactly as typed,
        // so whitespace in them is part of the verified input.
        final SignedMessage signedMessage = new SignedMessage(
                signingAddressView.getText().toString().trim(), messageView.getText().toString(),
                signatureView.getText().toString());

        // Anonymous subclass whose onVerified runs on the main thread after the background work;
        // it shows the result and then releases the guard.
        signVerifyMessageTask = new VerifyMessageTask(signedMessage) {
            @Override
            protected void onVerified(SignedMessage signedMessage) {
                showSignVerifyStatus(signedMessage);
                signVerifyMessageTask = null;
            }
        };
        // The argument is passed as the AsyncTask parameter, but runVerification ignores it and
        // uses the same object given to the constructor.
        signVerifyMessageTask.execute(signedMessage);
    }

    private void maybeStartVerifyingTask() {
        // verifying and signing share the same task
        maybeStartSigningVerifyingTask();
    }
    private void showSignVerifyError(SignState state) {
        // Success states are rejected with IllegalStateException; this method is only reached from
        // the default branch of showSignVerifyStatus.
        Preconditions.checkState(state != SignState.SignedOK);
        Preconditions.checkState(state != SignState.VerifiedOK);
        // Hides earlier status lines so only the line for this state is visible.
        clearMessages();
        switch (state) {
            case AddressMalformed:
                addressError.setVisibility(View.VISIBLE);
                addressError.setText(R.string.address_error);
                break;
            case KeyIsEncrypted:
                addressError.setVisibility(View.VISIBLE);
                break;
            case MissingPrivateKey:
                addressError.setVisibility(View.VISIBLE);
                addressError.setText(R.string.error_generic);
                break;
            // A key that does not match the address and a signature that yields no key both show
            // the same verification-failed text.
            case InvalidSigningAddress:
            case InvalidMessageSignature:
                signatureError.setVisibility(View.VISIBLE);
                signatureError.setText(R.string.message_verification_failed);
                break;
            default:
                signatureError.setVisibility(View.VISIBLE);
                signatureError.setText(R.string.error_generic);
                break;
        }
    }

    final void showSignVerifyStatus(SignedMessage signedMessage) {
        // Cleared first so that a success shown after an earlier error leaves no old error line
        // visible.
        clearMessages();
        final SignState state = signedMessage.getState();
        switch (state) {
            case SignedOK:
                // A signing result writes the produced signature back into the field; a
                // verification result leaves the field untouched.
                signatureView.setText(signedMessage.getSignature());
                signatureOK.setVisibility(View.VISIBLE);
                signatureOK.setText(R.string.message_signed);
                break;
            case VerifiedOK:
                signatureOK.setVisibility(View.VISIBLE);
                signatureOK.setText(R.string.message_verified);
                break;
            default:
                showSignVerifyError(signedMessage.getState());
                break;
        }

    }


    /**
     * Coin message and address models read from the intent extras "coinmsg" and "address";
     * initView closes the screen if either is absent.
     */
    CoinMessageModel mMsgModel;
    AddressModel mAddressModel;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_verify_message;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
        mContext=this;
        findViewById(R.id.right_img).setVisibility(View.GONE);
        mMsgModel=(CoinMessageModel)getIntent().getSerializableExtra("coinmsg");
        mAddressModel=(AddressModel)getIntent().getSerializableExtra("address");
        // Returning before any findViewById call leaves every view field null, which is what
        // initListener checks for.
        if(mMsgModel==null||mAddressModel==null)
        {
            finish();
            return;
        }
        // The coin type decides how the address is parsed here and which network parameters
        // verifyMessage uses.
        type=CoinTypeRegistry.getByCoinId(mMsgModel.getCoinID());
        try {
            // A WalletException from parsing is printed and not rethrown.
            currentAddress=type.parseAddress(mAddressModel.getAddress());
        } catch (WalletException e) {
            e.printStackTrace();
        }
        signingAddressView = (AutoCompleteTextView) findViewById(R.id.signing_address);
        signingAddressView.setText(currentAddress.toString());

        messageView = (EditText) findViewById(R.id.message);
        signatureView = (EditText) findViewById(R.id.signature);
        rlContact=(RelativeLayout) findViewById(R.id.rl_choice_address);
        rlScanQr=(RelativeLayout) findViewById(R.id.rl_swipe_message);
        rlScanAddress=(RelativeLayout) findViewById(R.id.rl_scan_address);
        rlScanAddress.setVisibility(View.VISIBLE);
        rlShowQr=(RelativeLayout) findViewById(R.id.rl_show_qr);
        tvNotice=(TextView)findViewById(R.id.tv_notice);
        tvNotice.setText(getString(R.string.verifying_info));
        signatureView.setHint(getString(R.string.text_hint_input_sign));
        ivShowQr=(ImageView)findViewById(R.id.iv_show_qr);
        mTitle=(TextView)findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.action_verify_message)+ " - " + mMsgModel.getCoinSymbol());

        addressError = (TextView) findViewById(R.id.address_error_message);
        signatureOK = (TextView) findViewById(R.id.signature_ok);
        signatureError = (TextView) findViewById(R.id.signature_error);


        clearButton = (Button) findViewById(R.id.button_clear);
        verifyButton = (Button) findViewById(R.id.button_ok);
	}

	@Override
	protected void initListener() {
        // verifyButton is assigned last in initView, so null means initView returned early and no
        // other views were looked up either; no listener is wired then.
        if (verifyButton == null) {
            return;
        }
        verifyButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlScanQr.setOnClickListener(this);
        rlShowQr.setOnClickListener(this);
        rlScanAddress.setOnClickListener(this);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQ_ADDRESS:
                // Any result other than RESULT_OK leaves the field as it was, and data is read
                // only on success.
                if(resultCode == RESULT_OK)
                {
                    // The address list returns its value under "address_string", while every
                    // scanner result comes under "result".
                    String address=data.getStringExtra("address_string");
                    signingAddressView.setText(address);
                }
                break;
            case REQ_SCAN_ADDRESS:
                if(resultCode == RESULT_OK)
                {
                    String result=data.getStringExtra("result");
                    signingAddressView.setText(result);
                }
                break;
            case REQ_SCAN_MESSAGE:
                if(resultCode == RESULT_OK)
                {
                    String result=data.getStringExtra("result");
                    messageView.setText(result);
                }
                break;
            case REQ_SCAN_RESULT:
                if(resultCode == RESULT_OK)
                {
                    String result=data.getStringExtra("result");
                    signatureView.setText(result);
                }
                break;
        }

    }
    @Override
    protected void processClick(View v) {
        // Focus is taken from all three inputs and the keyboard is hidden before any action,
        // including launching another screen.
        clearFocusAndHideKeyboard();

        switch (v.getId())
        {
            case R.id.rl_choice_address:
                toChoiceAddressAct();
                break;
            case R.id.rl_scan_address:
                toScanActivity(REQ_SCAN_ADDRESS);
                break;
            case R.id.rl_swipe_message:
                toScanActivity(REQ_SCAN_MESSAGE);
                break;
            case R.id.rl_show_qr:
                // The show-QR control also launches the scanner, in this case to fill the
                // signature field.
                toScanActivity(REQ_SCAN_RESULT);
                break;
            case R.id.button_ok:
                Keyboard.hideKeyboard(this);
                verifyMessage();
                break;
            case R.id.button_clear:
                Keyboard.hideKeyboard(this);
                clearAll();
                break;
        }
    }
    private void verifyMessage() {
        maybeStartVerifyingTask();
    }

    private void toChoiceAddressAct()
    {
        Intent intent=new Intent(VerifyMessageActivity.this, ColdAddressListActivity.class);
        // Passes gettype 1 and the current address model to the address list screen.
        intent.putExtra("gettype",1);
        intent.putExtra("address", mAddressModel);
        startActivityForResult(intent,REQ_ADDRESS);
    }

    private void toScanActivity(int requestCode)
    {
        Intent intent=new Intent(VerifyMessageActivity.this, ScanQrActivity.class);
        // The same scanner serves three fields; only the request code tells onActivityResult which
        // field gets the result.
        intent.putExtra("scantype",1);
        startActivityForResult(intent,requestCode);
    }

    private void clearFocusAndHideKeyboard() {
        signingAddressView.clearFocus();
          messageView.clearFocus();
        signatureView.clearFocus();
        Keyboard.hideKeyboard(this);
    }

    private void clearAll() {
        // Empties the three inputs; of the status lines, only the signature error is hidden here.
        signingAddressView.setText("");
        messageView.setText("");
        signatureView.setText("");
        signatureError.setVisibility(View.GONE);
    }

    private void clearMessages() {
        addressError.setVisibility(View.GONE);
        signatureOK.setVisibility(View.GONE);
        signatureError.setVisibility(View.GONE);
    }

    /**
     * Runs on the AsyncTask background thread and only sets the state, never touching views. It
     * recovers the signing public key from the message and signature and parses the typed address
     * for the current coin type. It then compares the two public key hashes; for example, the
     * address of a different key gives InvalidSigningAddress.
     */
    public void verifyMessage(SignedMessage signedMessage) {
        try {
            ECKey2 signingKey = ECKey2.signedMessageToKey(type.getNetworkParameters(),
                    signedMessage.getMessage(), signedMessage.getSignature());

            CoinAddress signingCoinAddress = CoinAddressFactory.create(type, signedMessage.getAddress());
            // Arrays.equals compares the hash bytes by content, not by array identity.
            if (Arrays.equals(signingCoinAddress.getPubKeyHash(), signingKey.getPubKeyHash())) {
                signedMessage.setState(SignState.VerifiedOK);
            } else {
                signedMessage.setState(SignState.InvalidSigningAddress);
            }
        } catch (SignatureException e) {
            signedMessage.setState(SignState.InvalidMessageSignature);
        } catch (WalletException e) {
            signedMessage.setState(SignState.AddressMalformed);
        }

    }

    /**
     * An inner class, not a static one, so runVerification can call the activity's verifyMessage
     * with its coin type. Subclasses supply onVerified, which AsyncTask calls on the main thread
     * with the finished message.
     */
    public abstract class VerifyMessageTask extends AsyncTask<SignedMessage, Void, SignedMessage> {
        private SignedMessage request;

        public VerifyMessageTask(SignedMessage signedMessage) {
            this.request = signedMessage;
        }

        @Override
        protected SignedMessage doInBackground(SignedMessage... params) {
            return runVerification(params);
        }

        /**
         * Ignores params, verifies the object given to the constructor, and returns it with its
         * state set.
         */
        protected SignedMessage runVerification(SignedMessage... params) {
            verifyMessage(request);
            return request;
        }
        @Override
        protected void onPostExecute(SignedMessage request) {
            onVerified(request);
        }
        protected abstract void onVerified(SignedMessage signedMessage);
    }

}
