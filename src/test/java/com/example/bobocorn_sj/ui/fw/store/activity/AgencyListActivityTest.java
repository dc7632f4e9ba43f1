/*
 * Starts AgencyListActivity with three agency names in the main_store_agency extra and checks its
 * title and that its list shows the names in the order given. Each row is built by calling getView
 * with a null convertView, so the check does not depend on which rows the ListView has laid out.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgencyListActivityTest {
    @Test
    public void listsTheGivenNamesInOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgencyListActivity.class)
                .putStringArrayListExtra("main_store_agency", new ArrayList<>(Arrays.asList("华东代理", "华南代理", "西北代理")));
        AgencyListActivity activity = Robolectric.buildActivity(AgencyListActivity.class, intent).setup().get();
        assertEquals("代理商", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_agency);
        // One row for each name passed in.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_manage);
            assertEquals(Arrays.asList("华东代理", "华南代理", "西北代理").get(i), row.getText().toString());
        }
    }
}
