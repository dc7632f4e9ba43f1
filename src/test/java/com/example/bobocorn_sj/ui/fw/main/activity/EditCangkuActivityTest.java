package com.example.bobocorn_sj.ui.fw.main.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditCangkuActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Only address_id is passed. setup() runs the lifecycle through resume, so the load request
     * has started by the time this returns.
     */
    static EditCangkuActivity open(String id) {
        Intent intent = new Intent().putExtra("address_id", id);
        return Robolectric.buildActivity(EditCangkuActivity.class, intent).setup().get();
    }

    static String field(EditCangkuActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    static void type(EditCangkuActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void showsTheStoredAddressSavesAnEditAndShowsItAgain() throws Exception {
        EditCangkuActivity a = open("2");
        // The other fields are checked straight after this wait, which relies on all four being
        // filled from the same answer.
        TestSupport.await(() -> field(a, R.id.et_recieve_name).equals("赵丽"));
        assertEquals("13900002222", field(a, R.id.et_recieve_mobile));
        assertEquals("江苏省南京市鼓楼区", field(a, R.id.et_recieve_area));
        assertEquals("中山北路12号", field(a, R.id.et_recieve_address));
        type(a, R.id.et_recieve_name, "赵丽华");
        type(a, R.id.et_recieve_address, "中山北路20号");
        a.findViewById(R.id.bt_save).performClick();
        TestSupport.awaitToast("保存成功");
        // A successful save also finishes the screen.
        assertTrue(a.isFinishing());

        // A fresh activity reads address 2 from the server again, so the new values show that the
        // save reached it.
        EditCangkuActivity b = open("2");
        TestSupport.await(() -> field(b, R.id.et_recieve_name).equals("赵丽华"));
        assertEquals("中山北路20号", field(b, R.id.et_recieve_address));
    }

    @Test
    public void anEmptyFieldIsToldAndNothingSaved() throws Exception {
        EditCangkuActivity a = open("3");
        TestSupport.await(() -> !field(a, R.id.et_recieve_mobile).isEmpty());
        // A single space is enough to trigger the message, so the check treats whitespace as
        // empty.
        type(a, R.id.et_recieve_mobile, " ");
        a.findViewById(R.id.bt_save).performClick();
        TestSupport.awaitToast("请填写完整的收货信息");
        assertFalse(a.isFinishing());
    }
}
