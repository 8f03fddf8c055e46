/*
 * An activity that adds no behaviour of its own to BaseActivity.
 */
package com.daldera.hotwallet.ui.activity;

import com.daldera.hotwallet.base.BaseActivity;

public class JapanActivity extends BaseActivity {


}
