/*
 * Holds an address, message and signature fixed at construction, plus a SignState that starts as
 * Unknown and is the only field callers can change, through setState.
 */
package com.daldera.hotwallet;

/** 待验证的签名消息和验证结果 */
public class SignedMessage {

    /**
     * Covers signing outcomes, such as SignedOK or MissingPrivateKey, as well as verification
     * outcomes, such as VerifiedOK or InvalidMessageSignature.
     */
    public enum SignState {
        Unknown, SignedOK, VerifiedOK, AddressMalformed, KeyIsEncrypted, MissingPrivateKey,
        InvalidSigningAddress, InvalidMessageSignature
    }

    private final String address;
    private final String message;
    private final String signature;
    private SignState state = SignState.Unknown;

    public SignedMessage(String address, String message, String signature) {
        this.address = address;
        this.message = message;
        this.signature = signature;
    }

    public String getAddress() { return address; }

    public String getMessage() { return message; }

    public String getSignature() { return signature; }

    public SignState getState() { return state; }

    public void setState(SignState state) { this.state = state; }
}
