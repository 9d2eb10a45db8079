/*
 * Third step of the binding flow: a static instruction screen that passes the sn_belt and tag
 * extras it received on to BindHeartInstrumentFourthActivity when next is pressed. It then
 * finishes so it does not stay on the back stack, and return simply closes it.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;

public class BindHeartInstrumentThirdActivity extends AppCompatActivity {
    private String sn_belt;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_bind_heart_instrument_third);
        sn_belt =  getIntent().getStringExtra("sn_belt");
        tag =  getIntent().getStringExtra("tag");
        PayAddActivity.addbindactivity(this);

        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances only when OnClickUtils.isNotFastClick() returns true; the extras are
                // forwarded unchanged, so a missing extra stays null in the fourth step.
                if (OnClickUtils.isNotFastClick()){
                    Intent intent = new Intent(BindHeartInstrumentThirdActivity.this,BindHeartInstrumentFourthActivity.class);
                    intent.putExtra("sn_belt",sn_belt);
                    intent.putExtra("tag",tag);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }
}
