// Stand-in for agraham's RichString B4A library: spans applied to the text between pairs of marker tokens,
// the markers themselves being removed.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.function.Supplier;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder {
    public static class RichString extends AbsObjectWrapper<SpannableStringBuilder> {
        public static final int STYLE_BOLD = android.graphics.Typeface.BOLD;

        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }

        public void Color2(int color, String marker) {
            span(marker, () -> new ForegroundColorSpan(color));
        }

        public void RelativeSize2(float proportion, String marker) {
            span(marker, () -> new RelativeSizeSpan(proportion));
        }

        public void Style2(int style, String marker) {
            span(marker, () -> new StyleSpan(style));
        }

        private void span(String marker, Supplier<Object> what) {
            SpannableStringBuilder s = getObject();
            int n = marker.length();
            for (int start = s.toString().indexOf(marker); start >= 0; start = s.toString().indexOf(marker, start)) {
                int end = s.toString().indexOf(marker, start + n);
                if (end < 0)
                    return;
                s.delete(end, end + n);
                s.delete(start, start + n);
                s.setSpan(what.get(), start, end - n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end - n;
            }
        }
    }
}
