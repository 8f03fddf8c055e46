/*
 * Plain holder pairing a bitcoinj transaction's input and output lists. Both fields start null and
 * are package-visible, so they are filled through the setters or directly within the package.
 */
package com.daldera.hotwallet.utils;


import java.util.List;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;

public class ParseResult {
    List<TransactionInput> inputs;
    List<TransactionOutput>  outputs;

    public List<TransactionInput> getInputs() {
        return inputs;
    }

    public List<TransactionOutput> getOutputs() {
        return outputs;
    }

    public void setInputs(List<TransactionInput> inputs) {
        this.inputs = inputs;
    }

    public void setOutputs(List<TransactionOutput> outputs) {
        this.outputs = outputs;
    }
}
