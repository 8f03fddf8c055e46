/*
 * Connects the twelve view fields of CoinDetailActivity to views in its layout and later lets them
 * go. bind looks up each view by resource id in the source it is given, casts it to the type of
 * the matching field and stores it on the target; unbind sets the same twelve fields back to null.
 * bind has to run once the layout is in place, because each lookup requires the view to exist.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class CoinDetailActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.CoinDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the id to be present, failing with an exception whose text
   * names the field in quotes, then casts the view to the field's type. A missing id or a view of
   * another class stops binding at that field and leaves the later fields unset.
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
   * Clears every field that bind set, so the target no longer holds its views; the fields must not
   * be used again until bind runs again.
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
