/*
 * Connects twelve views of the coin detail screen to fields of an ActivationTokenActivity, and
 * releases them again. bind looks up each view by resource id in the given source through the
 * finder, casts it to the field's declared type and assigns it. unbind nulls the same twelve
 * fields, so the activity no longer holds the views. bind has to run after the layout has been
 * set, because every lookup is a required one and fails when its id is absent.
 */
package com.daldera.hotwallet.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldera.hotwallet.R;

public class ActivationTokenActivity$$ViewBinder<T extends com.daldera.hotwallet.ui.activity.ActivationTokenActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted text with each id names the target field and shows up only in the error
		// raised when that lookup or cast fails.
		view = finder.findRequiredView(source, R.id.eng_name, "field 'engName'");
		target.engName = (TextView) finder.castView(view, R.id.eng_name, "field 'engName'");
		view = finder.findRequiredView(source, R.id.block_time, "field 'blocktime'");
		target.blocktime = (TextView) finder.castView(view, R.id.block_time, "field 'blocktime'");
		view = finder.findRequiredView(source, R.id.cn_name, "field 'cnname'");
		target.cnname = (TextView) finder.castView(view, R.id.cn_name, "field 'cnname'");
		view = finder.findRequiredView(source, R.id.tv_developer, "field 'developer'");
		target.developer = (TextView) finder.castView(view, R.id.tv_developer, "field 'developer'");
		view = finder.findRequiredView(source, R.id.release_time, "field 'releasedata'");
		target.releasedata = (TextView) finder.castView(view, R.id.release_time, "field 'releasedata'");
		view = finder.findRequiredView(source, R.id.coin_msg, "field 'coinmsg'");
		target.coinmsg = (TextView) finder.castView(view, R.id.coin_msg, "field 'coinmsg'");
		view = finder.findRequiredView(source, R.id.total_number, "field 'totalnum'");
		target.totalnum = (TextView) finder.castView(view, R.id.total_number, "field 'totalnum'");
		view = finder.findRequiredView(source, R.id.block_reward, "field 'blockreward'");
		target.blockreward = (TextView) finder.castView(view, R.id.block_reward, "field 'blockreward'");
		view = finder.findRequiredView(source, R.id.algorithm, "field 'algorithm'");
		target.algorithm = (TextView) finder.castView(view, R.id.algorithm, "field 'algorithm'");
		view = finder.findRequiredView(source, R.id.coin_simpol_name, "field 'coinsymbol'");
		target.coinsymbol = (TextView) finder.castView(view, R.id.coin_simpol_name, "field 'coinsymbol'");
		// back is the one binding that is not a TextView, so the view with id tv_back must be a
		// RelativeLayout or the cast fails.
		view = finder.findRequiredView(source, R.id.tv_back, "field 'back'");
		target.back = (RelativeLayout) finder.castView(view, R.id.tv_back, "field 'back'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
		target.title = (TextView) finder.castView(view, R.id.tv_title, "field 'title'");
	}

	@Override
	public void unbind(T target) {
		// This list has to match exactly the fields assigned in bind. A field added there but not
		// here would keep its view referenced after unbind.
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
