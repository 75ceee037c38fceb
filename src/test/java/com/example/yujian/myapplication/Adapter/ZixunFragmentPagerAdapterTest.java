/*
 * Checks the news tab adapter through a real ViewPager inside a bare FragmentActivity, as a caller
 * would host it. The test sets the adapter, then jumps the pager to each page in turn and idles
 * the main looper after each jump so the fragment transactions run. For each page it records the
 * adapter's title and a label for the fragment then marked visible. It then leaves page 3 for page
 * 8 and comes back, checking that page 3 is a new fragment. Last, it counts what the fragment
 * manager still holds. The helpers read their answers from the fragment manager, not from the
 * adapter.
 */
package com.example.yujian.myapplication.Adapter;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.yujian.myapplication.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** The news tabs (ZixunFragmentPagerAdapter), shown as its caller would: a ViewPager in a plain activity. */
public class ZixunFragmentPagerAdapterTest extends AppTest {

    /** The page the pager shows now (the adapter marks it visible to the user). */
    private static Fragment shown(FragmentActivity activity) {
        // Returns the first fragment in the manager whose user-visible hint is set, or null when
        // none has it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Labels a fragment by its simple class name, plus its int "type" argument in parentheses when
     * it has an arguments bundle, so a NewsitemFragment of type 1 reads "NewsitemFragment(1)";
     * Bundle.getInt gives 0 for a missing key.
     */
    private static String kind(Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        return fragment.getArguments() == null ? name : name + "(" + fragment.getArguments().getInt("type") + ")";
    }

    @Test
    public void ninePagesOfTheirKindsEachCreatedAfresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The fragment manager finds the container for the adapter's pages by view id, so the
        // pager needs an id before the adapter is set.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new ZixunFragmentPagerAdapter(activity.getSupportFragmentManager()));
        // Runs the posted layout and fragment work so the first page exists before the loop reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
            // Jumps without smooth scrolling, so after one idle the target page is current and
            // marked visible.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            pages.add(kind(shown(activity)));
        }
        assertEquals(Arrays.asList("热门", "最新", "口腔圈", "病例", "资料/进展/指南", "开业/管理/营销", "科普常识", "考试交流", "招聘求职"), titles);
        assertEquals(Arrays.asList("TopuserFragment", "NewsRecommendItemFragment", "NewsitemFragment(1)", "IllcaseitemFragment(0)", "NewsitemFragment(2)",
                "NewsitemFragment(3)", "NewsitemFragment(4)", "NewsitemFragment(5)", "NewsitemFragment(6)"), pages);

        // Back on a page seen before: the adapter kept no cached page, so it is a new fragment.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment before = shown(activity);
        // Page 8 is far from page 3, beyond ViewPager's default offscreen limit of one page on
        // each side, so page 3's fragment is dropped and must be rebuilt on the way back.
        pager.setCurrentItem(8, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, shown(activity));
        assertEquals("IllcaseitemFragment(0)", kind(shown(activity)));
        // Pages out of reach were removed: pages 2, 3 and 4 are left.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }
}
