/*
 * Connects the twelve view fields of CoinMsgActivity to views in its layout by resource id and
 * releases them again. bind finds each view in the given source, casts it to the field's type and
 * assigns it on the target; unbind nulls the same fields. bind depends on the layout already being
 * installed, since each view it asks for is required.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class CoinMsgActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.CoinMsgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails inside findRequiredView, and a view of an unexpected class fails inside
   * castView. Either way the error text carries the quoted field name, and the fields after the
   * failing one stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eng_name, "field 'engName'");
    target.engName = finder.castView(view, R.id.eng_name, "field 'engName'");
    view = finder.findRequiredView(source, R.id.block_time, "field 'blocktime'");
    target.blocktime = finder.castView(view, R.id.block_time, "field 'blocktime'");
    view = finder.findRequiredView(source, R.id.cn_name, "field 'cnname'");
    target.cnname = finder.castView(view, R.id.cn_name, "field 'cnname'");
    view = finder.findRequiredView(source, R.id.tv_developer, "field 'developer'");
    target.developer = finder.castView(view, R.id.tv_developer, "field 'developer'");
    view = finder.findRequiredView(source, R.id.release_time, "field 'releasedata'");
    target.releasedata = finder.castView(view, R.id.release_time, "field 'releasedata'");
    view = finder.findRequiredView(source, R.id.coin_msg, "field 'coinmsg'");
    target.coinmsg = finder.castView(view, R.id.coin_msg, "field 'coinmsg'");
    view = finder.findRequiredView(source, R.id.total_number, "field 'totalnum'");
    target.totalnum = finder.castView(view, R.id.total_number, "field 'totalnum'");
    view = finder.findRequiredView(source, R.id.block_reward, "field 'blockreward'");
    target.blockreward = finder.castView(view, R.id.block_reward, "field 'blockreward'");
    view = finder.findRequiredView(source, R.id.algorithm, "field 'algorithm'");
    target.algorithm = finder.castView(view, R.id.algorithm, "field 'algorithm'");
    view = finder.findRequiredView(source, R.id.coin_simpol_name, "field 'coinsymbol'");
    target.coinsymbol = finder.castView(view, R.id.coin_simpol_name, "field 'coinsymbol'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'back'");
    target.back = finder.castView(view, R.id.tv_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
  }

  /**
   * Nulls all twelve fields that bind assigned, dropping the target's references to its views
   * until the next bind.
   */
  @Override public void unbind(T target) {
    target.engName = null;
    target.blocktime = null;
    target.cnname = null;
    target.developer = null;
    target.releasedata = null;
    target.coinmsg = null;
    target.totalnum = null;
    target.blockreward = null;
    target.algorithm = null;
    target.coinsymbol = null;
    target.back = null;
    target.title = null;
  }
}
