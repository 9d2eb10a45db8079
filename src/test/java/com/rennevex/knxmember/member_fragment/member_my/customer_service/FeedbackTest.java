/*
 * Sends feedback with a photo through the customer-service screen and checks the server's store.
 * The member is signed in, camera and storage permissions are granted, and the publish screen is
 * reached from customer service. The gallery pick is answered by hand with a file the test writes.
 * The bytes the server stored for the feedback's image are then compared with that file.
 */
package com.rennevex.knxmember.member_fragment.member_my.customer_service;

import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.Session;
import com.rennevex.knxmember.member_fragment.member_my.feedback.PublishActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** From customer service: a text and a gallery photo reach the server together. */
    @Test
    public void sendFeedbackWithPhoto() throws Exception {
        String id = Session.signIn(rule, "13900000701", "Abc12345", "张三");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyCustomerServiceActivity service = Robolectric.buildActivity(MyCustomerServiceActivity.class).setup().get();
        service.findViewById(R.id.yijian).performClick();
        PublishActivity publish = open(service, PublishActivity.class);

        // Publishing with no text is refused with a toast.
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("心电报告打开较慢");
        publish.findViewById(R.id.iv_photo).performClick();
        // The photo tap starts a pick activity for a result. Its intent is kept so the result can
        // be delivered as the answer to that same request.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 × 4 bitmap compressed to PNG gives a small real image; these bytes are what the
        // server must end up storing.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] photo = png.toByteArray();
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        Files.write(picked.toPath(), photo);
        // Hands the picked file's Uri back as a successful pick result, as a gallery would.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        publish.findViewById(R.id.btn_publish).performClick();
        // The screen finishes once the server has accepted the feedback.
        waitUntil(publish::isFinishing);

        // The store is read under its own lock, as Session.field does.
        synchronized (rule.server.store) {
            JsonObject f = rule.server.store.find("feedback", "member_id", id);
            assertEquals("心电报告打开较慢", f.get("content").getAsString());
            // The stored image is fetched by the name in the feedback's "image" field and must
            // match the photo byte for byte.
            assertArrayEquals(photo, rule.server.store.file(f.get("image").getAsString()));
        }
    }
}
