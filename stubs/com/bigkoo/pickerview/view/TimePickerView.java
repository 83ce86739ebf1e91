// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view, not served): wheels for the date fields over the screen, Cancel and OK.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder options;
    private final Calendar start;
    private final Calendar end;
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] minValues = new int[FIELDS.length];
    private final FrameLayout overlay;
    private final TextView submitView;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        Context context = builder.context;
        start = builder.startDate != null ? builder.startDate : yearStart(1900);
        end = builder.endDate != null ? builder.endDate : yearStart(2100);
        Calendar selected = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        clamp(selected);

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancelView = button(context, "取消", builder.cancelColor);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitView = button(context, "确定", builder.submitColor);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.timeSelectListener != null) {
                    // The page-facing view passed back is the OK text here; the library's
                    // TimePickerView passes the view given to show(View), or null when show() had
                    // no argument.
                    options.timeSelectListener.onTimeSelect(selectedCalendar().getTime(), submitView);
                }
                dismiss();
            }
        });
        titleBar.addView(cancelView);
        View spacer = new View(context);
        titleBar.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(submitView);
        panel.addView(titleBar);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            WheelView wheel = new WheelView(context);
            wheel.setLabel(LABELS[i]);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    refreshRanges(selectedCalendar());
                }
            });
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        panel.addView(wheelRow);
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        refreshRanges(selected);
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Gives each wheel the values allowed with the fields before it, inside the range, keeping the selection where it can. */
    private void refreshRanges(Calendar selected) {
        clamp(selected);
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, selected.get(field)));
            selected.set(field, value);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            minValues[i] = min;
            WheelView wheel = wheels[i];
            if (wheel != null) {
                int shown = field == Calendar.MONTH ? 1 : 0;
                wheel.setAdapter(new NumericWheelAdapter(min + shown, max + shown));
                wheel.setCurrentItem(value - min);
            }
        }
    }

    private Calendar selectedCalendar() {
        Calendar c = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                int value = minValues[i] + wheels[i].getCurrentItem();
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    value = Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                c.set(FIELDS[i], value);
            }
        }
        if (wheels[2] == null) {
            int day = options.date != null ? options.date.get(Calendar.DAY_OF_MONTH) : 1;
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return c;
    }

    public void show() {
        Context context = options.context;
        // With a context that is not an Activity this stub shows nothing, while the library casts
        // the context to Activity to find the root view it attaches to.
        if (overlay.getParent() == null && context instanceof Activity) {
            ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The overlay is removed at once here, where the library first plays its slide-out animation.
     */
    public void dismiss() {
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
