/*
 * Edits one drug dose string and returns it to the caller. A dose extra, if present, prefills the
 * field with the cursor at its end. Save refuses text longer than 8 characters with a hint;
 * otherwise it returns the text under the name extra with result code 200 and closes. The back
 * control closes without setting a result.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;

public class DrugDoseActivity extends AutoLayoutActivity {
    /**
     * Shadows Activity.RESULT_OK (-1) with 200, so the caller's onActivityResult must compare
     * against 200.
     */
    private static final int RESULT_OK = 200;
    private RelativeLayout relativeLayout;
    private ClearEditTextView phone_num_et;
    private MyTextView save;
    private String dose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(DrugDoseActivity.this,true,com.rennevex.knxmember.R.color.new_title_color);
        setContentView(R.layout.activity_drug_dose);
        dose = getIntent().getStringExtra("dose");
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        phone_num_et = (ClearEditTextView) findViewById(R.id.phone_num_et);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (dose != null) {
            phone_num_et.setText(dose);
            // Puts the cursor after the prefilled text, e.g. after the fifth character for a
            // five-character dose.
            phone_num_et.setSelection(dose.length());
        }
        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts chars: 8 characters pass, 9 are refused; empty text passes and
                // comes back as an empty string.
                if (phone_num_et.getText().toString().length() > 8){
                    Toast.makeText(DrugDoseActivity.this,"长度最多8！",Toast.LENGTH_SHORT).show();

                }else {
                    Intent intent = new Intent();
                    intent.putExtra("name", phone_num_et.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }
}
