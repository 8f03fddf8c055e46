/*
 * Screen for importing cold-wallet addresses, with a single-address mode and a multi-address mode
 * shown as two pages of a ViewPager. initView binds the views and sets the title. initData builds
 * the two fragments and their adapter. initListener makes the activity the click listener of both
 * tab labels, and processClick handles those clicks by recolouring the tabs and changing the page.
 * Both fragments report completion through their ImportListener callbacks, and both callbacks end
 * in importSucess.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.ui.adapter.ViewPagerAdapter;
import com.daldera.hotwallet.ui.fragment.ImportOneAddressFragment;
import com.daldera.hotwallet.ui.fragment.ImportSomeAddressFragment;
import com.daldera.hotwallet.utils.SpfHelper;

import java.util.ArrayList;
import java.util.List;

public class ImportAddressActivity extends ColdBaseActivity implements ImportOneAddressFragment.ImportListener, ImportSomeAddressFragment.ImportListener {
    @Bind(R.id.import_one_address)
    TextView importOneAddress;
    @Bind(R.id.import_some_address)
    TextView importSomeAddress;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.layout_import)
    LinearLayout layoutImport;
    private ImportOneAddressFragment oneAddressFragment;
    private ImportSomeAddressFragment someAddressFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_cold_wallet_address;
    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = new ArrayList();
        fragmentList.clear();
        oneAddressFragment = new ImportOneAddressFragment();
        someAddressFragment = new ImportSomeAddressFragment();
        fragmentList.add(oneAddressFragment);
        fragmentList.add(someAddressFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Page 0 is the single-address fragment, matching the order in which the fragments were
        // added. processClick relies on this 0/1 order.
        viewPager.setCurrentItem(0, true);
        // A limit equal to the page count of 2 keeps both fragments alive, so neither page is
        // destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void initListener() {
        importOneAddress.setOnClickListener(this);
        importSomeAddress.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.text_import_cold_address));
        ImageView right_img = (ImageView) findViewById(R.id.right_img);
        right_img.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.import_one_address:
                // Each tab swaps the container's background image and the white and main text
                // colours, so the highlighted label always matches the page it selects.
                layoutImport.setBackground(getResources().getDrawable(R.mipmap.import_address_one));
                importOneAddress.setTextColor(getResources().getColor(R.color.white));
                importSomeAddress.setTextColor(getResources().getColor(R.color.color_text_main));
                viewPager.setCurrentItem(0);
                break;
            case R.id.import_some_address:
                layoutImport.setBackground(getResources().getDrawable(R.mipmap.import_address_some));
                importOneAddress.setTextColor(getResources().getColor(R.color.color_text_main));
                importSomeAddress.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(1);
                break;

        }
    }

    private void importSucess(){

        // Stores 1 under Constant.IMPORT_ADDRESS_SUCCESS through SpfHelper. It then returns
        // RESULT_OK with an empty intent, so the caller learns only that the import succeeded.
        SpfHelper.setParam(this, Constant.IMPORT_ADDRESS_SUCCESS, 1);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onImportSucess() {
        importSucess();
    }

    @Override
    public void ontSucess() {
        importSucess();
    }
}
