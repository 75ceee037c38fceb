/*
 * Three-column province, city and county picker in a bottom dialog. Gson loads assets/region.json
 * into a tree of Area nodes. Each column lists the children of the current selection in the column
 * to its left, and changing a column reloads every column to its right at index 0. The getters go
 * through sheng, shi and xian, which index the tree by the pickers' current values, so they return
 * what is on screen.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * 说明：省市县选择对话框，数据取自 assets/region.json：
 * [{"code":省编码,"name":省名,"cities":[{"code":市编码,"name":市名,"counties":[{"code":县编码,"name":县名}]}]}]
 */
public class Yjssx {

    private Dialog mDialog;
    private TextView mCancle;
    private TextView mSure;
    private NumberPicker mSheng;
    private NumberPicker mShi;
    private NumberPicker mXian;
    private List<Area> mRegions;

    /**
     * One node type serves all three levels. Provinces fill cities, cities fill counties, and
     * counties leave both null. The field names match the JSON keys Gson reads.
     */
    private static class Area {
        int code;
        String name;
        List<Area> cities;
        List<Area> counties;
    }

    public Yjssx(Activity activity) {
        // Read on the constructor's thread. An IO failure is rethrown as an unchecked
        // IllegalStateException, so no dialog is built.
        try (Reader reader = new InputStreamReader(activity.getAssets().open("region.json"), "UTF-8")) {
            mRegions = new Gson().fromJson(reader, new TypeToken<List<Area>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        View view = View.inflate(activity, R.layout.view_yjssx, null);
        mCancle = (TextView) view.findViewById(R.id.yjssx_cancle);
        mSure = (TextView) view.findViewById(R.id.yjssx_sure);
        mSheng = (NumberPicker) view.findViewById(R.id.yjssx_sheng);
        mShi = (NumberPicker) view.findViewById(R.id.yjssx_shi);
        mXian = (NumberPicker) view.findViewById(R.id.yjssx_xian);
        for (NumberPicker picker : new NumberPicker[]{mSheng, mShi, mXian}) {
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        // Order matters: each list depends on the value of the column before it, so the province
        // column is filled first. Every list must be non-empty, because sheng and shi read element
        // 0 here.
        setItems(mSheng, mRegions);
        setItems(mShi, sheng().cities);
        setItems(mXian, shi().counties);
        mSheng.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // City is reset to 0 before the counties are filled, so shi() reads the new
                // province's first city.
                setItems(mShi, sheng().cities);
                setItems(mXian, shi().counties);
            }
        });
        mShi.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the county column depends on the city, so the province stays as it is.
                setItems(mXian, shi().counties);
            }
        });

        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 换一组选项并选中第一项
     */
    private void setItems(NumberPicker picker, List<Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).name;
        }
        // Clearing the old names first keeps the picker from looking up a name past the end of the
        // old array while the range changes; for example, going from 3 names to a maximum of 4.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // The selection restarts at the first entry, which keeps the indexes in the columns to the
        // right valid.
        picker.setValue(0);
    }

    private Area sheng() {
        // The picker value equals the list index because setItems fixes the minimum at 0.
        return mRegions.get(mSheng.getValue());
    }

    private Area shi() {
        return sheng().cities.get(mShi.getValue());
    }

    private Area xian() {
        return shi().counties.get(mXian.getValue());
    }

    public TextView getCancleView() {
        return mCancle;
    }

    public TextView getSureView() {
        return mSure;
    }

    /**
     * Codes are the JSON ints, returned as decimal text.
     */
    public String getShengInt() {
        return String.valueOf(sheng().code);
    }

    public String getShiInt() {
        return String.valueOf(shi().code);
    }

    public String getXianInt() {
        return String.valueOf(xian().code);
    }

    public String getShengStr() {
        return sheng().name;
    }

    public String getShiStr() {
        return shi().name;
    }

    public String getXianStr() {
        return xian().name;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
