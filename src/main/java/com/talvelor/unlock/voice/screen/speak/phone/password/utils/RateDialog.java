/*
 * Helpers that send the user to the Play Store and show a rating dialog. In ratingDialog, the two
 * highest smileys open this app's store page through rate_app, and the lower three only show a
 * toast. The yes button opens a publisher search through moreApp, and the no button calls
 * finishAffinity on the calling activity. Failed store launches are swallowed in moreApp and
 * moreAppAds. rate_app instead falls back from the market scheme to the web store URL.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.hsalf.smilerating.SmileRating;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;

public class RateDialog {

    public static String DEVELOPER_NAME = "Example+Publisher";

    public RateDialog() {
    }

    /*
     * Developer name
     * */
    public static String getDeveloperName(Context context) {
        // Returns the constant unchanged; its only side effect is adding one to the stored
        // "more_app_count" counter.
        String developer_sub = DEVELOPER_NAME;
        int moreappcount = SharedPrefs.getInt(context, "more_app_count");
        moreappcount++;
        SharedPrefs.save(context, "more_app_count", moreappcount);
        return developer_sub;
    }

    /*
     * More Apps
     * */
    public static void moreApp(Context context, String developer) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The "pub:" prefix makes the store search for apps by that publisher name.
            String query = "pub:" + developer;
            i.setData(Uri.parse("market://search?q=" + query));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /*
     * More app Ads
     * */
    public static void moreAppAds(Context context, String value) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens whatever URI is passed, in any app that handles it.
            i.setData(Uri.parse(value));
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /*
     * Rate app
     * */
    public static void rate_app(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }


    /*
     * app rating dialog
     * */
    public static void ratingDialog(final Context context) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rate_us);

        SmileRating mSmileRatingView = dialog.findViewById(R.id.smile_rating);

        Button btn_yes = dialog.findViewById(R.id.btn_yes);

        Button btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cast needs context to be an Activity; any other Context type throws
                // ClassCastException when No is tapped.
                Activity activity = (Activity) context;
                // finishAffinity finishes this activity and those below it in the current task
                // that share its affinity.
                activity.finishAffinity();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    boolean isNeedToAdShow;
                    isNeedToAdShow = Share.isNeedToAdShow(context);
                    // Both branches open the same publisher search; the only difference is that
                    // getDeveloperName also adds one to "more_app_count".
                    if (isNeedToAdShow) {
                        moreApp(context, getDeveloperName(context));
                    } else {
                        moreApp(context, DEVELOPER_NAME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mSmileRatingView.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // reselected is false when user selects different smiley that previously selected one
                // true when the same smiley is selected.
                // Except if it first time, then the value will be false.

                switch (smiley) {
                    // The three lowest smileys only thank the user; nothing in this listener
                    // dismisses the dialog, so it stays open after any selection.
                    case SmileRating.TERRIBLE:
                    case SmileRating.BAD:
                    case SmileRating.OKAY:
                        Toast.makeText(context, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case SmileRating.GOOD:
                    case SmileRating.GREAT:
                        // The two highest smileys open the store page for this package.
                        rate_app(context);
                        break;
                }
            }
        });

        dialog.show();
    }
}
