// Stand-in for agraham's Dialogs B4A library: the modal date and time dialogs. Show returns the
// DialogResponse of the button pressed (-1 positive, -2 negative, -3 cancel) and the picker's value is read back.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {

    /** Shows a modal dialog with the buttons whose text is not empty; returns the DialogResponse of the one pressed. */
    public static int showModal(BA ba, CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, View view) {
        final int[] result = {DialogInterface.BUTTON_NEUTRAL};
        final boolean[] closed = {false};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(view);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        AlertDialog dialog = b.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                closed[0] = true;
            }
        });
        Msgbox.showModal(dialog, () -> closed[0]);
        return result[0];
    }

    public static class DateDialog {
        private int year, month, day;

        public void setYear(int year) {
            this.year = year;
        }

        /** 1 to 12. */
        public void setMonth(int month) {
            this.month = month;
        }

        public void setDayOfMonth(int day) {
            this.day = day;
        }

        public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
                Bitmap icon) {
            DatePicker picker = new DatePicker(ba.context);
            picker.updateDate(year, month - 1, day);
            int r = showModal(ba, message, title, positive, cancel, negative, icon, picker);
            year = picker.getYear();
            month = picker.getMonth() + 1;
            day = picker.getDayOfMonth();
            return r;
        }

        /** The chosen day at 00:00, local time. */
        public long getDateTicks() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day);
            return c.getTimeInMillis();
        }
    }

    public static class TimeDialog {
        private int hour, minute;

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
                Bitmap icon) {
            TimePicker picker = new TimePicker(ba.context);
            picker.setIs24HourView(true);
            picker.setHour(hour);
            picker.setMinute(minute);
            int r = showModal(ba, message, title, positive, cancel, negative, icon, picker);
            hour = picker.getHour();
            minute = picker.getMinute();
            return r;
        }

        /** The chosen time of today, local time. */
        public long getTimeTicks() {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }
    }
}
