package com.example.bobocorn_sj.ui.fw.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    private static EditCangkuActivity open(String id) {
        Intent intent = new Intent().putExtra("address_id", id);
        return Robolectric.buildActivity(EditCangkuActivity.class, intent).setup().get();
    }

    private static EditText field(EditCangkuActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsTheStoredAddressSavesAnEditAndShowsItAgain() throws Exception {
        EditCangkuActivity a = open("2");
        TestSupport.await(() -> field(a, R.id.et_recieve_name).getText().toString().equals("赵丽"));
        assertEquals("13900002222", field(a, R.id.et_recieve_mobile).getText().toString());
        assertEquals("江苏省南京市鼓楼区", field(a, R.id.et_recieve_area).getText().toString());
        assertEquals("中山北路12号", field(a, R.id.et_recieve_address).getText().toString());
        field(a, R.id.et_recieve_name).setText("赵丽华");
        field(a, R.id.et_recieve_address).setText("中山北路20号");
        a.findViewById(R.id.bt_save).performClick();
        TestSupport.awaitToast("保存成功");
        assertTrue(a.isFinishing());

        EditCangkuActivity again = open("2");
        TestSupport.await(() -> field(again, R.id.et_recieve_name).getText().toString().equals("赵丽华"));
        assertEquals("中山北路20号", field(again, R.id.et_recieve_address).getText().toString());
        assertEquals("13900002222", field(again, R.id.et_recieve_mobile).getText().toString());
    }

    @Test
    public void anEmptyFieldOrAnUnknownAddressIsToldAndNothingSaved() throws Exception {
        EditCangkuActivity a = open("3");
        TestSupport.await(() -> field(a, R.id.et_recieve_mobile).length() > 0);
        field(a, R.id.et_recieve_mobile).setText(" ");
        a.findViewById(R.id.bt_save).performClick();
        TestSupport.awaitToast("请填写完整的收货信息");
        assertFalse(a.isFinishing());

        EditCangkuActivity unknown = open("99");
        TestSupport.awaitToast("收货地址不存在");
        assertEquals("", field(unknown, R.id.et_recieve_name).getText().toString());
    }
}
