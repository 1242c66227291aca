/*
 * Robolectric test of the feedback screen opened with order_id 7. Submitting with an empty
 * description, then with an empty phone number, each shows its own toast. With both fields filled,
 * exactly one feedback reaches the server with the order id, text, number and session uid. Both
 * fields are then cleared.
 */
package com.bratezo.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @Test
    public void bothFieldsAreRequiredThenTheFeedbackIsStoredWithTheOrder() {
        TestBackend.start();
        // Registration is needed because the sent feedback carries the stored session's uid.
        TestBackend.registerUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("order_id", 7);
        ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        EditText info = activity.findViewById(R.id.input_info);
        EditText number = activity.findViewById(R.id.input_number);

        // With both fields empty, the description message comes first, so the description is
        // checked before the number.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请描述您的问题或建议！", ShadowToast.getTextOfLatestToast());
        info.setText("恢复的视频打不开");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("为方便联系请填写您的写手机号！", ShadowToast.getTextOfLatestToast());

        number.setText("13800000000");
        activity.findViewById(R.id.btn_submit).performClick();
        // The clearing of the description field is taken as the sign that the send has finished.
        TestBackend.waitUntil(() -> info.length() == 0);
        assertEquals(1, TestBackend.server.feedback.size());
        StubServer.Feedback sent = TestBackend.server.feedback.get(0);
        // The order id comes from the intent extra, not from anything typed.
        assertEquals(7, sent.order_id);
        assertEquals("恢复的视频打不开", sent.content);
        assertEquals("13800000000", sent.tel);
        assertEquals(TestBackend.session().uid, sent.uid);
        assertEquals("感谢您的反馈，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        assertEquals(0, number.length());
    }
}
