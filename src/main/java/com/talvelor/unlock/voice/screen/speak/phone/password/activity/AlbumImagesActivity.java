/*
 * Shows the images of one album in a three-column grid, taking the image list from the static
 * Share.lst_album_image and the title from the "album_name" intent extra. onCreate first stores
 * the instance in the static activity field. It loads a medium native ad only when AdsManager says
 * ads are needed and the device is online, and hides the ad container otherwise. It then sets up
 * the toolbar and builds the grid. Going back clears Share.isFromHomeAgain before the screen
 * closes.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.ads.helper.GiftIconHelper;
import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.NativeAdvancedModelHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.Adapter.PhoneAlbumImagesAdapter;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class AlbumImagesActivity extends AppCompatActivity {

    private PhoneAlbumImagesAdapter albumAdapter;
    private RecyclerView rcv_album_images;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the live instance for code that needs this screen from outside; onDestroy clears it
     * only if it still points to this instance.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumimages);
        // Assigned before the ad and toolbar code, because both pass this static field as their
        // Activity.
        activity = this;

        if (new AdsManager(AlbumImagesActivity.this).isNeedToShowAds() && AppHelper.isOnline(getApplicationContext())){
            Share.LoadAds(activity);
            // The three callbacks do nothing and return null, so ad load results change nothing on
            // this screen.
            new NativeAdvancedModelHelper(activity).loadNativeAdvancedAd(NativeAdsSize.Medium, findViewById(R.id.ad_view_container), null, true, true, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });
        }else {
            findViewById(R.id.ad_view_container).setVisibility(View.GONE);
        }


        setToolbar();
        initView();
    }



    private void setToolbar() {
        // getExtras() is null when the screen is started with no extras; the resulting exception
        // is caught, and the toolbar then keeps its layout defaults.
        try {
            String album_name = getIntent().getExtras().getString("album_name");

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            AdsManager manager = new AdsManager(activity);
            // The gift icon follows the same rule as the native ad: ads are needed and the device
            // is online.
            if (manager.isNeedToShowAds() && AppHelper.isOnline(getApplicationContext())) {
                GiftIconHelper.loadGiftAd(activity, findViewById(R.id.main_la_gift), findViewById(R.id.main_la_gift_blast));
            }


            ((TextView) toolbar.findViewById(R.id.tv_title)).setText(album_name);

            toolbar.findViewById(R.id.iv_main_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The toolbar becomes the action bar only after its title, colour and back button are
            // set.
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rcv_album_images = findViewById(R.id.rcv_album_images);
        gridLayoutManager = new GridLayoutManager(AlbumImagesActivity.this, 3);
        rcv_album_images.setLayoutManager(gridLayoutManager);
        // The adapter gets the shared list object itself, so its contents must be filled before
        // this screen opens.
        ArrayList<String> al_album_images = Share.lst_album_image;
        Log.e("akshay", "initView -> al_album_images    --->  "+al_album_images );

        albumAdapter = new PhoneAlbumImagesAdapter(AlbumImagesActivity.this, al_album_images);
        rcv_album_images.setAdapter(albumAdapter);
    }

    @Override
    public void onBackPressed() {
        Share.isFromHomeAgain=false;
        super.onBackPressed();
            // finish() is called even after super.onBackPressed(), so the screen closes either
            // way.
            finish();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the field; clearing it only when it still
        // matches keeps that reference.
        if (activity == this) {
            activity = null;
        }
    }

}
