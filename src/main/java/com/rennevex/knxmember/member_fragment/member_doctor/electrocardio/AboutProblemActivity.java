/*
 * Screen that shows a fixed layout and closes when its return area is tapped. onCreate must
 * inflate the layout before ButterKnife.bind, because binding looks up activity_return among the
 * inflated views and throws if it is absent.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;

public class AboutProblemActivity extends AppCompatActivity {


    @BindView(R.id.activity_return)
    RelativeLayout activity_return;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(AboutProblemActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_about_problem);
        ButterKnife.bind(this);


        // The field is non-null here because the required-view lookup in bind would already have
        // thrown.
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutProblemActivity.this.finish();
            }
        });
    }
}
