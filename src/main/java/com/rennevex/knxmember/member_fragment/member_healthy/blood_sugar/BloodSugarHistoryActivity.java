/*
 * Screen that hosts a single BloodSugarFragment in the health_fragment container and offers a back
 * button and a button that opens BloodSugarFormActivity. initId calls initFragment first, which
 * sets manager and adds or reuses the fragment under the tag "BloodSugar", then shows it through
 * switchFragment. onClick dispatches both buttons by view id.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.utils.Utils;

public class BloodSugarHistoryActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Assigned in initFragment; switchFragment relies on it, so initFragment has to run before any
     * switch.
     */
    private FragmentManager manager = null;
    private BloodSugarFragment sugarFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_sugar_history);
        initId();
    }

    private void initId(){
        initFragment();
        RelativeLayout activity_personcentersetting_return = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        RelativeLayout blood_sugar_form = (RelativeLayout) findViewById(R.id.blood_sugar_form);
        blood_sugar_form.setOnClickListener(this);
        activity_personcentersetting_return.setOnClickListener(this);
    }

    private void initFragment() {
        // 获取Fragment管理者
        manager = getSupportFragmentManager();
        // A lookup by tag finds the fragment the system restored after the activity was recreated,
        // so a second copy is not added on top of it.
        sugarFragment = (BloodSugarFragment) manager.findFragmentByTag("BloodSugar");
        if (sugarFragment == null) {
            sugarFragment = new BloodSugarFragment();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.add(R.id.health_fragment, sugarFragment, "BloodSugar");
            transaction.commit();
        }
        switchFragment("BloodSugar");
    }

    /**
     * Only the tag "BloodSugar" is recognised; any other tag commits an empty transaction and
     * changes nothing.
     */
    public void switchFragment(String fragmentTag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("BloodSugar".equals(fragmentTag)) {
            transaction.show(sugarFragment);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Back closes this screen; the form button opens BloodSugarFormActivity on top of it, and
        // any other id is ignored.
        switch (view.getId()) {
            case R.id.activity_personcentersetting_return:
            /* 返回*/
                BloodSugarHistoryActivity.this.finish();
                break;
            case R.id.blood_sugar_form:
                startActivity(new Intent(BloodSugarHistoryActivity.this,BloodSugarFormActivity.class));
                break;
            default:
                break;
        }
    }
}
