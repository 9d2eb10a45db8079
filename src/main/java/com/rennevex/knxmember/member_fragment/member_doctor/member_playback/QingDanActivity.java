/*
 * Declares an activity that adds nothing to AppCompatActivity's inherited behavior.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.member_playback;

import androidx.appcompat.app.AppCompatActivity;

public class QingDanActivity extends AppCompatActivity {
}
