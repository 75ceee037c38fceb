/*
 * Starts MainActivity twice under Robolectric and reads which tab and fragment its FragmentTabHost
 * shows. With no extras it must sit on tab 0 with a UserFragment tagged "首页". With the int extra
 * "currentItem" set to 1 it must open on tab 1, whose fragment tagged "学习" is a resumed
 * StudySortFragment that was given the argument "type" 1.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.Fragment.StudySortFragment;
import com.example.yujian.myapplication.Fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeTabAndCurrentItemPicksStudyTab() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("首页") instanceof UserFragment);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("currentItem", 1);
        MainActivity study = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        tabs = study.findViewById(android.R.id.tabhost);
        assertEquals(1, tabs.getCurrentTab());
        Fragment shown = study.getSupportFragmentManager().findFragmentByTag("学习");
        // Checking isResumed as well as the class means being added under the tag is not enough:
        // the tab's fragment must have reached onResume.
        assertTrue(shown instanceof StudySortFragment && shown.isResumed());
        assertEquals(1, shown.getArguments().getInt("type"));
    }
}
