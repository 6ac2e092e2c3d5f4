/*
 * Runs a single security-question dialog and returns its outcome to the caller through setResult.
 * The "what" extra picks the mode. "forgot" shows the stored question and checks the typed answer
 * against "backup_question" and "backup_answer". Any other mode shows a spinner for choosing a
 * question; on submit, only "newPIN" goes on to copy the temporary password into "VoicePassword",
 * save the chosen index as "backup item", and return the question and answer as extras. The submit
 * flag links the submit handler to the dismiss listener: it is cleared on success, and otherwise a
 * dismissal finishes with RESULT_CANCELED.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends AppCompatActivity {
    private SecurityActivity activity;
    private ImageView iv_main;
    /**
     * The mode read from the intent extra "what" in onCreate. The submit handler switches on it.
     */
    private String what;
    /**
     * The spinner index last selected while the spinner was visible. It is saved as "backup item".
     */
    private int mQPosition;
    /**
     * Stays true until a submit succeeds. The dismiss listener reads it to decide whether to
     * report RESULT_CANCELED.
     */
    private boolean submit = true;

    /**
     * Builds the dialog and all its listeners, then shows it. The mode-specific text is applied
     * later, in onShow.
     */
    private void selectSecurityStep(final Context context, final String step) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_security_ques);
        // The dialog is 95% of the screen width, so a 1080 px screen gives 1026 px.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // cancel button or a successful submit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final EditText answerField = dialog.findViewById(R.id.et_enteranswer);
        LinearLayout removeLayout = dialog.findViewById(R.id.im_remove);

        LinearLayout submitLayout = dialog.findViewById(R.id.ln_submit);
        LinearLayout cancelLayout = dialog.findViewById(R.id.ln_cancle);
        TextView submitText = dialog.findViewById(R.id.txt_submit);
        TextView cancelText = dialog.findViewById(R.id.txt_cancle);
        TextView msgText = dialog.findViewById(R.id.tv_msg);
        final TextView questionText = dialog.findViewById(R.id.tv_question);
        LinearLayout questionLayout = dialog.findViewById(R.id.lnr_que);
        LinearLayout answerLayout = dialog.findViewById(R.id.lnr_ans);
        final Spinner spinner = dialog.findViewById(R.id.spinner_d);

        final TextView questions = dialog.findViewById(R.id.tv_q);
        final TextView answers = dialog.findViewById(R.id.tv_a);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onShow(DialogInterface dialogInterface) {

                answerField.setHint(R.string.answer_your_question);
                questions.setText(R.string.questions);
                answers.setText(R.string.answer);

                if (step.equals("forgot")) {
                    cancelLayout.setVisibility(View.VISIBLE);
                    questionText.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                    msgText.setText(R.string.provide_answer);
                    answerField.setEnabled(true);
                    cancelText.setText(R.string.cancel);
                    submitText.setText(R.string.verify);
                    // The stored index maps to the spinner's positions 1 to 5: 1 movie, 2 food, 3
                    // actress, 4 lucky number, 5 born city. Index 0 also shows the food question.
                    if (SharedPrefs.getInt(context, "backup item") == 0) {
                        questionText.setText(R.string.fav_food);
                    } else if (SharedPrefs.getInt(context, "backup item") == 1) {
                        questionText.setText(R.string.fav_movie);
                    }
                    if (SharedPrefs.getInt(context, "backup item") == 2) {
                        questionText.setText(R.string.fav_food);
                    }
                    if (SharedPrefs.getInt(context, "backup item") == 3) {
                        questionText.setText(R.string.fav_actress);
                    }
                    if (SharedPrefs.getInt(context, "backup item") == 4) {
                        questionText.setText(R.string.lucky_number);
                    }
                    if (SharedPrefs.getInt(context, "backup item") == 5) {
                        questionText.setText(R.string.born_city);
                    }
                } else {
                    // In setup mode there is no cancel button, and the spinner replaces the fixed
                    // question text.
                    cancelLayout.setVisibility(View.GONE);
                    questionText.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                    msgText.setText(R.string.security_q);
                    submitText.setText(R.string.submit);
                }
            }
        });

        answerField.requestFocus();
        // Spinner Drop down elements
        List<String> ques = new ArrayList<>();
        // Position 0 is a placeholder. Positions 1 to 5 match the indices read back in forgot
        // mode.
        ques.add(context.getString(R.string.select_your_questions));
        ques.add(context.getString(R.string.fav_movie));
        ques.add(context.getString(R.string.fav_food));
        ques.add(context.getString(R.string.fav_actress));
        ques.add(context.getString(R.string.lucky_number));
        ques.add(context.getString(R.string.born_city));

        // A one-element array lets the anonymous listeners reassign the selection, because
        // captured locals must be effectively final.
        final String[] selectedQuestion = {""};
        answerField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (answerField.getText().toString().length() >= 1) {
                    submitText.setTextColor(context.getResources().getColor(R.color.white));
                } else
                    submitText.setTextColor(context.getResources().getColor(R.color.white));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clears the answer field without touching the selected question.
        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerField.getText().clear();
            }
        });

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_layout, ques);

        // attaching adapter to spinner
        spinner.setAdapter(dataAdapter);
        // Acts only when the spinner is visible, which means setup mode. Choosing the placeholder
        // at position 0 disables the answer field and marks the selection "none". Any other
        // position clears the answer and enables the field.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinner.getVisibility() == View.VISIBLE) {
                    answerField.getText().clear();
                    selectedQuestion[0] = (String) adapterView.getItemAtPosition(i);
                    mQPosition = i;
                    if (i == 0) {
                        answerField.setEnabled(false);
                        selectedQuestion[0] = "none";
                    } else {
                        answerField.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The cancel button is visible only in forgot mode. Dismissing here fires the dismiss
        // listener while submit is still true, so the activity finishes with RESULT_CANCELED.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Both modes require a non-empty answer of at least five characters. For example, "pizza"
        // passes, while "tea" gets the length toast and the dialog stays open.
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent;
                if (spinner.getVisibility() == View.VISIBLE) {
                    if (selectedQuestion[0].equals("none")) {
                        Toast.makeText(context, R.string.please_select_questions, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (answerField.getText().toString().equals("")) {
                        Toast.makeText(context, R.string.please_enter_answer, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (answerField.getText().toString().length() < 5) {
                        Toast.makeText(context, R.string.password_more_than_five, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Cleared before the result is built, so the dismiss listener triggered
                        // below does not replace RESULT_OK with RESULT_CANCELED.
                        submit = false;
                        switch (what) {
                            case "newPIN":
                                // Copies the password held under Share.TEMP_PASSWORD into
                                // "VoicePassword" and stores the spinner index. The question and
                                // the trimmed answer go back only as intent extras; this class
                                // does not store them itself.
                                String tempPassword = SharedPrefs.getString(activity, Share.TEMP_PASSWORD);
                                SharedPrefs.save(activity,"VoicePassword", tempPassword);
                                SharedPrefs.save(context, "backup item", mQPosition);
                                intent = new Intent();
                                intent.putExtra("situation", "set");
                                intent.putExtra("question", selectedQuestion[0]);
                                intent.putExtra("answer", answerField.getText().toString().trim());
                                break;
                            default:
                                return;
                        }
                    }
                } else {
                    if (answerField.getText().toString().equals("")) {
                        Toast.makeText(context, R.string.please_enter_answer, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (answerField.getText().toString().length() < 5) {
                        Toast.makeText(context, R.string.password_more_than_five, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        switch (what) {
                            case "forgot":
                                String backupQuestion = questionText.getText().toString();
                                // Both checks ignore case, and the answer is trimmed first, so a
                                // stored "Paris" matches a typed " paris ". The question is
                                // compared by its displayed text, so the stored question must
                                // equal the string resource's text.
                                if (backupQuestion.equalsIgnoreCase(SharedPrefs.getString(context, "backup_question")) &&
                                        SharedPrefs.getString(context,  "backup_answer").equalsIgnoreCase(answerField.getText().toString().trim())) {
                                    submit = false;
                                    intent = new Intent();
                                    intent.putExtra("situation", "get");
                                } else {
                                    // On a mismatch the dialog stays open, shows the error, and
                                    // clears the field for another try.
                                    answerField.setError("Doesn't match");
                                    answerField.setText("");
                                    return;
                                }
                                break;
                            default:
                                return;
                        }
                    }
                }
                // The result is set before dismissing. Because submit is already false, the
                // dismiss listener leaves the result alone, and finish closes the activity with
                // it.
                setResult(RESULT_OK, intent);
                dialog.dismiss();
                finish();
            }
        });
        // If showing the dialog throws, the failure is only logged and no dialog appears.
        try {
            dialog.show();
        } catch (Exception exception) {
            Log.e("SecurityActivity-1", "selectSecurityStep: -->>> ERROE-->>");
        }

        // Attached after show, and it fires on every dismissal. When no submit has succeeded, it
        // reports RESULT_CANCELED and finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (submit) {
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    dialogInterface.dismiss();
                    finish();
                }
            }
        });
    }

    /**
     * Leaving by back is allowed only once "backup item" has been saved. Otherwise a toast asks
     * for a security question.
     */
    @Override
    public void onBackPressed() {
        Log.e("BackPress", "onBackPressed");
        if (SharedPrefs.contain(this,"backup item")){
            super.onBackPressed();
            Log.e("BackPress", "Containt backup");
            Toast.makeText(activity, "Back", Toast.LENGTH_SHORT).show();
        }else{
            Log.e("BackPress", "not contain backup");
            Toast.makeText(activity, "Please add security question", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the dialog right after the background is set, using the mode passed as the "what"
     * extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        Log.e("BackPress", "on create");
        this.activity = this;
        iv_main = findViewById(R.id.iv_main);
        Share.setBackground(activity, iv_main);

        what = getIntent().getStringExtra("what");
        selectSecurityStep(activity, what);
    }

    @Override
    protected void onDestroy() {
        Log.e("BackPress", "onDestroyed");
        super.onDestroy();
    }

    /**
     * Returning true for the back key consumes that key event here and shows a toast. All other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("BackPress", "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("BackPress", "onKeyDown back");
            Toast.makeText(this, "Event->", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
