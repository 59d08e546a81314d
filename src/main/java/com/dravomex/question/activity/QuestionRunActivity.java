package com.dravomex.question.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravomex.question.R;

/**
 * Sets activity_question_run as the content view; the layout holds QuestionFragment.
 */
public class QuestionRunActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_run);

    }
}
