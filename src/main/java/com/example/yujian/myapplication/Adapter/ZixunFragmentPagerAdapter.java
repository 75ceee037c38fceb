/*
 * Supplies the news section's nine tab pages to a ViewPager, with titles from a fixed array and
 * fragments built by position. Pages 0, 1 and 3 get their own fragment types, and the rest get
 * NewsitemFragment with a category index. destroyItem removes each fragment that leaves the
 * pager's range. instantiateItem empties FragmentStatePagerAdapter's internal lists by reflection
 * before each page is built, so no cached fragment or saved state is reused.
 */
package com.example.yujian.myapplication.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Fragment.illcase.IllcaseitemFragment;
import com.example.yujian.myapplication.Fragment.illcase.NewsRecommendItemFragment;
import com.example.yujian.myapplication.Fragment.illcase.NewsitemFragment;
import com.example.yujian.myapplication.Fragment.illcase.TopuserFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

// ViewPager PagerAdapter
public class ZixunFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The title order must match the position mapping in getItem, and the array length sets the
     * page count.
     */
    private String[] Titles = new String[]{"热门",  "最新", "口腔圈", "病例", "资料/进展/指南", "开业/管理/营销", "科普常识", "考试交流",
            "招聘求职"};


    public ZixunFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return Titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("zixun", "getItem1");
        Fragment fragment = null;
        // The mapping is as follows. Position 0 gives the top-user page, 1 the recommend page and
        // 3 the case page. Position 2 gives NewsitemFragment(1), and positions 4 to 8 give
        // NewsitemFragment(2) to NewsitemFragment(6), so the news indexes run from 1 to 6 and skip
        // the case tab.
        if (position == 0 ){
            fragment = TopuserFragment.newInstance();
        }else if (position == 1){
            fragment = NewsRecommendItemFragment.getInstance();
        }else if (position == 3){
            fragment = new IllcaseitemFragment(0);
        }else if (position > 3){
            // Subtracting 2 skips both the case tab and the recommend tab. For example, position 4
            // gives index 2.
            fragment = new NewsitemFragment(position-2);
        } else {
            fragment = new NewsitemFragment(position-1);
        }

        return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 8 would throw ArrayIndexOutOfBoundsException.
        return Titles[position];
    }

    // A page out of the pager's reach is removed; it is created afresh when it comes back
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((Fragment) object).getFragmentManager().beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Drop the superclass's cached fragments and saved states so every page is created fresh
        try {
            // The fields are looked up by name on the direct superclass,
            // FragmentStatePagerAdapter. If a field is missing or cannot be accessed, the
            // exception is printed and the page is still built below.
            Class<?> clz = this.getClass().getSuperclass();

            Field fragmentsField = clz.getDeclaredField("mFragments");
            fragmentsField.setAccessible(true);
            ArrayList<Fragment> mFragments = (ArrayList<Fragment>) (fragmentsField.get(this));
            mFragments.clear();

            Field savedStateField = clz.getDeclaredField("mSavedState");
            savedStateField.setAccessible(true);
            ArrayList<Fragment.SavedState> mSavedState = (ArrayList<Fragment.SavedState>) (savedStateField.get(this));
            mSavedState.clear();

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // The superclass now finds no cached fragment or saved state, so it calls getItem for a
        // new instance.
        return super.instantiateItem(container, position);
    }

}
