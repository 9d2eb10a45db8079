package com.rennevex.knxmember.autolayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that size themselves through the AutoSize settings made in
 * MemberApplication; it adds nothing to AppCompatActivity, so their theme must be an AppCompat one.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
