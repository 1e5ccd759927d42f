// Stand-in for agraham's Dialogs B4A library: the modal date and time dialogs. Show returns the
// DialogResponse of the button pressed (-1 positive, -2 negative, -3 cancel) and the picker's value is read back.
package anywheresoftware.b4a.agraham.dialogs;

import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {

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
            int r = Msgbox.ask(ba.context, message, title, positive, cancel, negative, icon, picker);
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
            int r = Msgbox.ask(ba.context, message, title, positive, cancel, negative, icon, picker);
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
