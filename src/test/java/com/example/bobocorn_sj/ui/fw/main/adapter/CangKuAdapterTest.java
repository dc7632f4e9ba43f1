/*
 * Tests the address list adapter on three rows that Gson parses from lenient JSON. It checks row
 * text, the default toggle, divider visibility, delete with its confirm dialog, and edit opening
 * EditCangkuActivity with the row's id. The listeners only record positions, so the test changes
 * the list itself through setDefaultAddress and removeView.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.activity.EditCangkuActivity;
import com.example.bobocorn_sj.ui.fw.main.bean.CangKuBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CangKuAdapterTest {
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAddressesAndReportsDefaultDeleteAndEdit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson accepts unquoted names and single quotes here. Rows 1 and 5 carry only an id and
        // is_default, so their other fields stay null.
        List<CangKuBean.ResponseBean> list = new Gson().fromJson("[{id:1,is_default:1},"
                + "{id:2,user_name:'赵丽',mobile:'139',area:'南京',address:'中山路2号',is_default:0},{id:5,is_default:0}]",
                new TypeToken<List<CangKuBean.ResponseBean>>() {}.getType());
        ListView lv = new ListView(host);
        host.setContentView(lv);
        CangKuAdapter adapter = new CangKuAdapter(host, list);
        lv.setAdapter(adapter);
        int[] reported = {-1, -1};
        adapter.setOnDefaultItemClickListener((v, p) -> reported[0] = p);
        adapter.setOnDeleteItemClickListener((v, p) -> reported[1] = p);

        View row = adapter.getView(1, null, lv);
        // The address line is the area and the address joined without a space, and a row that is
        // not the default offers 设为默认地址.
        assertEquals("赵丽 139 南京中山路2号 设为默认地址", text(row, R.id.tv_recieve_name) + " " + text(row, R.id.tv_recieve_mobile)
                + " " + text(row, R.id.tv_adress) + " " + text(row, R.id.cb_select));
        row.findViewById(R.id.cb_select).performClick();
        assertEquals(1, reported[0]);
        // setDefaultAddress clears every other row's flag, so exactly one row stays the default: 1
        // 0 0 becomes 0 1 0.
        adapter.setDefaultAddress(1);
        assertEquals("0 1 0", list.get(0).getIs_default() + " " + list.get(1).getIs_default() + " " + list.get(2).getIs_default());
        assertEquals("设为默认地址", text(adapter.getView(0, null, lv), R.id.cb_select));
        assertEquals("默认地址", text(adapter.getView(1, null, lv), R.id.cb_select));

        View last = adapter.getView(2, null, lv);
        // Rows other than the last keep the spacer, while the last row hides both its line and its
        // spacer.
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_space).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.view_space).getVisibility());
        last.findViewById(R.id.delete_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除该收货地址？", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_message));
        // Cancel only closes the dialog and never reaches the delete listener.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-1, reported[1]);
        last.findViewById(R.id.delete_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // ok reports the position but leaves the dialog open. removeView then closes it and drops
        // the row, so three rows become two.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(2, reported[1]);
        adapter.removeView(2);
        assertFalse(dialog.isShowing());
        assertEquals(2, lv.getCount());

        // Edit passes the row's id to EditCangkuActivity as the string extra address_id.
        adapter.getView(1, null, lv).findViewById(R.id.edit_layout).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EditCangkuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("address_id"));
    }
}
