/*
 * Shows two display flags as switches and links to two sub-screens. Each switch writes its pref
 * the moment it changes, with no separate save step. The two rows open BackgroundActivity and
 * FontStyleActivity on top of this screen with a custom transition. Switch states are loaded in
 * initViewAction before initViewListener attaches the listeners.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * This screen, used as the Context for prefs and intents.
     */
    private SettingsActivity activity;
    private ImageView ll_settings_back;
    private TextView txt_settings_back;
    private SwitchCompat sw_settings_date_time, sw_settings_unlock_hint;
    private ConstraintLayout cl_settings_background, cl_settings_font_style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = SettingsActivity.this;
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        ll_settings_back = findViewById(R.id.ll_settings_back);
        txt_settings_back = findViewById(R.id.txt_settings_back);
        sw_settings_date_time = findViewById(R.id.sw_settings_date_time);
        sw_settings_unlock_hint = findViewById(R.id.sw_settings_unlock_hint);
        cl_settings_background = findViewById(R.id.cl_settings_background);
        cl_settings_font_style = findViewById(R.id.cl_settings_font_style);
    }

    private void initViewAction() {
        // The same defaults as Preview2Activity: date and time show until switched off, the
        // password hints stay hidden until switched on. Set before the listeners, so opening the
        // screen writes nothing.
        sw_settings_date_time.setChecked(SharedPrefs.getBoolean(activity, Share.Show_Date_Time, true));
        sw_settings_unlock_hint.setChecked(SharedPrefs.getBoolean(activity, Share.Show_Unlock_Hint, false));
    }

    private void initViewListener() {
        ll_settings_back.setOnClickListener(this);
        txt_settings_back.setOnClickListener(this);
        cl_settings_background.setOnClickListener(this);
        cl_settings_font_style.setOnClickListener(this);
        // Both switches share onCheckedChanged, which tells them apart by view id.
        sw_settings_date_time.setOnCheckedChangeListener(this);
        sw_settings_unlock_hint.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any change made after the listeners are attached, whether by a tap or by code, is saved
        // at once. For example, switching date and time off stores false under
        // Share.Show_Date_Time.
        switch (buttonView.getId()) {
            case R.id.sw_settings_date_time:
                SharedPrefs.savePref(activity, Share.Show_Date_Time, isChecked);
                Log.e("SettingsActivity-1", "onCheckedChanged -> DateAndTime -> " + isChecked);
                break;
            case R.id.sw_settings_unlock_hint:
                SharedPrefs.savePref(activity, Share.Show_Unlock_Hint, isChecked);
                Log.e("SettingsActivity-2", "onCheckedChanged -> UnlockHint -> " + isChecked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_settings_back:
            case R.id.txt_settings_back:
                onBackPressed();
                break;
            case R.id.cl_settings_background:
                // Opens the background picker on top of this screen, which stays in the back
                // stack.
                startActivity(new Intent(activity, BackgroundActivity.class));
                // Must follow startActivity to replace the default transition with right_in and
                // left_out.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.cl_settings_font_style:
                // FontStyleActivity lists the number styles and closes itself once one is liked.
                startActivity(new Intent(activity, FontStyleActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /**
     * Only adds a log to the default back handling, which closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("SettingsActivity-3", "onBackPressed -> ");
    }
}
