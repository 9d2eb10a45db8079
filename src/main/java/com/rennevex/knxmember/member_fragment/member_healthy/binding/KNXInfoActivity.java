/*
 * Info screen with a return button that closes it and a buy button that hands off to
 * ShopUtil.shop. ButterKnife.bind fills the two annotated fields from the layout, so it has to run
 * after setContentView and before the listeners are attached; otherwise the fields are still null.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ShopUtil;
import com.rennevex.knxmember.utils.Utils;

public class KNXInfoActivity extends AppCompatActivity {
    @BindView(R.id.activity_return)
    RelativeLayout activity_return;
    @BindView(R.id.buy)
    TextView buy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_knx_info);
        ButterKnife.bind(this);
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A purchase starts only when OnClickUtils.isNotFastClick() returns true.
                if (OnClickUtils.isNotFastClick()){
                    ShopUtil.shop(KNXInfoActivity.this);
                }
            }
        });
    }
}
