/*
 * Help screen with three actions. The return area closes the activity. btn_simulation starts
 * SampleVideoActivity through startActivityForResult with request code 2. wire_problem opens
 * AboutProblemActivity with a plain startActivity. The views are bound with ButterKnife after
 * setContentView, and the listeners are attached right after binding in onCreate.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.AboutProblemActivity;
import com.rennevex.knxmember.utils.Utils;

public class HelpActivity extends AppCompatActivity {

    @BindView(R.id.activity_return)
    RelativeLayout activity_return;
    @BindView(R.id.wire_problem)
    Button wire_problem;
    @BindView(R.id.btn_simulation)
    Button btn_simulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         Utils.setDarkStatusBarText(HelpActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_help_app);
        // Must follow setContentView, because the bound ids are looked up in that layout.
        ButterKnife.bind(this);

        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_simulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HelpActivity.this, SampleVideoActivity.class);
                // Request code 2 identifies this launch when its result comes back to this
                // activity.
                startActivityForResult(intent, 2);
            }
        });

        wire_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpActivity.this, AboutProblemActivity.class);
                startActivity(intent);
            }
        });
    }
}
