/*
 * Starts MainActivity with permissions granted, waits until result_text contains the init word,
 * then asserts the longer success phrase, so a failing run shows the full text.
 */
package com.ralleren.yykj.zdxx;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralvalix.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends SdkTestBase {

    @Test
    public void startsAndReportsInitSuccess() {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView result = main.findViewById(main.getResources().getIdentifier("result_text", "id", main.getPackageName()));
        await(() -> result.getText().toString().contains("初始化"));
        assertTrue(result.getText().toString(), result.getText().toString().contains("初始化成功"));
    }
}
