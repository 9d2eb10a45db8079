/*
 * Shows a fixed new-features page whose only behaviour is a return row that finishes the screen.
 * onCreate styles the status bar, sets the layout and registers the activity with the
 * application's collection before wiring that row.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;

public class NewFunctionActivity extends Activity {
    private RelativeLayout relativeLayout_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_new_function);

        MemberApplication.getInstance2().addActivity(this);//添加页面
        initId();
    }

    private void initId() {
        // Uses the activity_forapp_return id, so activity_new_function must contain a
        // RelativeLayout with that id, or the cast or the listener call fails.
        relativeLayout_return = (RelativeLayout) this.findViewById(R.id.activity_forapp_return);
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
