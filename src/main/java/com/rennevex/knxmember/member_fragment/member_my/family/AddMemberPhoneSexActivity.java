/*
 * A two-box sex chooser that behaves like a radio pair: taps on either box or on either row go
 * through one handler that checks exactly one box, while the starting state from the caller may
 * leave both clear. Save refuses to return until one box is checked, so the caller only ever
 * receives 男 or 女. The back arrow finishes without setting any result.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;

/**
 * Picks a family member's sex. The "sex" extra (男 / 女, anything else = none) preselects a box;
 * the choice goes back as the "phonesex" extra (男 or 女) with RESULT_OK.
 */
public class AddMemberPhoneSexActivity extends Activity implements View.OnClickListener {
    private CheckBox boy, gril;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_sex);
        findViewById(R.id.activity_editpassword_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boy = (CheckBox) findViewById(R.id.boy);
        gril = (CheckBox) findViewById(R.id.gril);
        // A missing extra or any value other than 男 or 女 leaves both boxes clear, which is the
        // only way "nothing chosen" can arise; equals on a literal also takes a null extra without
        // failing.
        String sex = getIntent().getStringExtra("sex");
        boy.setChecked("男".equals(sex));
        gril.setChecked("女".equals(sex));
        boy.setOnClickListener(this);
        findViewById(R.id.ll_man).setOnClickListener(this);
        gril.setOnClickListener(this);
        findViewById(R.id.ll_woman).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only when the extra preselected nothing and the user has not tapped a
                // box or row yet.
                if (!boy.isChecked() && !gril.isChecked()) {
                    Toast.makeText(AddMemberPhoneSexActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The click handler keeps the boxes mutually exclusive, so "boy not checked"
                    // here means the girl box is checked.
                    intent.putExtra("phonesex", boy.isChecked() ? "男" : "女");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the box or on its row counts as the same choice, and any other registered id
        // means woman. The CheckBox toggles itself before this runs, but both boxes are then set
        // explicitly, so tapping an already checked box leaves it checked.
        boolean man = v.getId() == R.id.boy || v.getId() == R.id.ll_man;
        boy.setChecked(man);
        gril.setChecked(!man);
    }
}
