/*
 * Two pages (mine and favourites) are kept in step with a radio group by the paired listeners. A
 * click on a work shows a loading dialog and requests its detail. showWorks opens ShopDiyActivity
 * with a copy of this screen's intent plus the paint. A successful DIY result closes this screen
 * as well, again with RESULT_OK.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarolio.colorfill.adapter.TemplatePagerAdapter;
import com.brarolio.colorfill.api.WorksDetailRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.MomiRadioGroup;

/**
 * Picks the work a product is made from: my paintings or my favourites. The chosen work's detail
 * (with its outline) goes to the DIY screen with the product and spec this screen was given.
 */
public class ChooseImgActivity extends BaseActivity implements View.OnClickListener,
        PortfolioListFragment.PortfolioItemListener {
    /**
     * Radio ids of the two tabs, mine first, then favourites.
     */
    static final int[] tabIds = {R.id.radio_gallery_mine, R.id.radio_gallery_favor};
    /**
     * Request code that lets onActivityResult tell the DIY result apart from others.
     */
    private static final int REQUEST_DIY = 1018;

    ViewPager viewPager;
    MomiRadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_img);
        findViewById(R.id.btn_back).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.gallery_pager);
        viewPager.setAdapter(new TemplatePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ChooseImgPageListener(this));
        tabGroup = (MomiRadioGroup) findViewById(R.id.gallery_group);
        tabGroup.setOnCheckedChangeListener(new ChooseImgRadioListener(this));
    }

    @Override
    public void onPortfolioItemClick(PaintInfo item) {
        AnalyticsEvents.onEvent(this, "choose_image");
        LoadingDialog.show(this);
        // The detail is fetched by the clicked item's id; ChooseImgLoadCallback receives the
        // reply.
        new WorksDetailRequest(item.id).execute(new ChooseImgLoadCallback(this));
    }

    final void showWorks(PaintInfo paint) {
        // Copying the launching intent carries its extras, such as the product and spec, on to the
        // DIY screen.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ShopDiyActivity.class);
        intent.putExtra("paint", paint);
        startActivityForResult(intent, REQUEST_DIY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DIY && resultCode == RESULT_OK) {
            // Success is passed back up the chain. A cancelled DIY keeps this screen open so
            // another work can be picked.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener.
        finish();
    }
}
