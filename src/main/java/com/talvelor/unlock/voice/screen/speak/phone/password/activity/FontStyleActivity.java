package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelor.unlock.voice.screen.speak.phone.password.Adapter.RecyclerAdapterNumber;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

public class FontStyleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set while this screen is open: RecyclerAdapterNumber closes it through this reference once a
     * style is liked, and skips that when it is null.
     */
    public static FontStyleActivity activity;
    private ImageView ll_font_style_back;
    private TextView txt_font_style_back;
    private RecyclerView rv_font_style;
    private RecyclerAdapterNumber recyclerAdapterNumber;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_style);
        activity = this;
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        ll_font_style_back = findViewById(R.id.ll_font_style_back);
        txt_font_style_back = findViewById(R.id.txt_font_style_back);
        rv_font_style = findViewById(R.id.rv_font_style);
    }

    private void initViewAction() {
        // The liked row is the one the adapter last stored under "pos"; 0 (the first style) when
        // none was liked yet.
        int liked = SharedPrefs.getInt(activity, Share.like_position, 0);
        Log.e("FontStyleActivity-1", "initViewAction -> liked -> " + liked);

        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_font_style.setLayoutManager(linearLayoutManager);
        // An empty name makes every row show the digit sample in its own font.
        recyclerAdapterNumber = new RecyclerAdapterNumber(activity, Share.Number, Share.numberStyle, "", 0, liked);
        rv_font_style.setAdapter(recyclerAdapterNumber);
    }

    private void initViewListener() {
        ll_font_style_back.setOnClickListener(this);
        txt_font_style_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_font_style_back:
            case R.id.txt_font_style_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer font screen has taken the reference meanwhile.
        if (activity == this) {
            activity = null;
        }
        Log.e("FontStyleActivity-2", "onDestroy -> ");
    }
}
