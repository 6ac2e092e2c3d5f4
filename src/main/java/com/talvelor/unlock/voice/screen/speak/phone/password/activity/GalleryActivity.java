package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.fragment.PhotoFragment;

/**
 * The album browser: hosts PhotoFragment, which lists the device's pictures by album.
 */
public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by PhoneAlbumAdapter when an album is opened; a new gallery screen starts with it false.
     */
    public static boolean is_closed = false;
    /**
     * The open gallery screen, for the album adapters (its intent's "activity" extra, and closing
     * it once a picture is chosen); null while none is open.
     */
    private static GalleryActivity activity;
    private ImageView ll_gallery_back;
    private TextView txt_gallery_back;

    public static GalleryActivity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        activity = this;
        is_closed = false;
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        ll_gallery_back = findViewById(R.id.ll_gallery_back);
        txt_gallery_back = findViewById(R.id.txt_gallery_back);
    }

    private void initViewAction() {
        // The fragment manager brings back a fragment it already holds (after a re-creation), so
        // the album list is added only on the first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_gallery_container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_gallery_container, PhotoFragment.newInstance())
                    .commit();
        }
    }

    private void initViewListener() {
        ll_gallery_back.setOnClickListener(this);
        txt_gallery_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_gallery_back:
            case R.id.txt_gallery_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer gallery screen has taken the reference meanwhile.
        if (activity == this) {
            activity = null;
        }
        Log.e("GalleryActivity-1", "onDestroy -> ");
    }
}
