/*
 * Builds the consent form in code, with a question over two buttons in a vertical layout and no
 * layout resource. A tap stores that button's status through ConsentManager and finishes the
 * activity, so leaving the form without a tap keeps whatever status was stored before.
 */
package com.tellerix.internal.consent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The consent form: a choice stores its status and closes the form.
 */
public class ConsentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(this);
        question.setText("May our partners use your data to show you ads that suit you?");
        layout.addView(question);
        // Child order matters: index 0 is the question, index 1 stores status 1 and index 2 stores
        // status 2. ConsentTest taps index 2 and expects 2.
        layout.addView(choice("Personalized ads", 1));
        layout.addView(choice("Non-personalized ads", 2));
        setContentView(layout);
    }

    private Button choice(String text, final int status) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsentManager.getInstance(ConsentActivity.this).setConsentStatus(status);
                finish();
            }
        });
        return button;
    }
}
