package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.TransactionInput;
import com.daldera.hotwallet.TxOutput;

import java.util.List;

/**
 * Holds a parsed transaction's inputs and outputs. Both stay null until their setters are called,
 * and the lists are kept by reference.
 */
public class ParseResult {
    List<TransactionInput> inputs;
    List<TxOutput>  outputs;

    public List<TransactionInput> getInputs() {
        return inputs;
    }

    public List<TxOutput> getOutputs() {
        return outputs;
    }

    public void setInputs(List<TransactionInput> inputs) {
        this.inputs = inputs;
    }

    public void setOutputs(List<TxOutput> outputs) {
        this.outputs = outputs;
    }
}
