// Stand-in for PostOffice's Delivery: a dialog (title with icon, message, a Style's content, buttons) that its Builder sets up.
package com.r0adkll.postoffice.model;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r0adkll.postoffice.styles.Style;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Delivery {
    private final Context context;
    private CharSequence title, message;
    private int icon, themeColor, autoLinkMask;
    private MovementMethod movementMethod;
    private final LinkedHashMap<Integer, CharSequence> buttons = new LinkedHashMap<Integer, CharSequence>();
    private final HashMap<Integer, DialogInterface.OnClickListener> listeners = new HashMap<Integer, DialogInterface.OnClickListener>();
    private final HashMap<Integer, Integer> buttonColors = new HashMap<Integer, Integer>();
    private boolean sortButtons = true, showKeyboard, cancelable = true, canceledOnTouchOutside = true;
    private Design design = Design.HOLO_LIGHT;
    private Style style;

    private Delivery(Context context) {
        this.context = context;
    }

    public Design getDesign() {
        return design;
    }

    /** Shows the dialog (a plain Dialog; the buttons' listeners decide whether it closes). */
    public void show(FragmentManager manager) {
        // The manager argument is ignored. This stub shows a bare Dialog, while PostOffice shows
        // the delivery as a DialogFragment through the FragmentManager.
        final Dialog dialog = new Dialog(context, design.theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        Context context = dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView t = new TextView(context);
            t.setTextSize(20);
            t.setText(title);
            t.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            if (themeColor != 0)
                t.setTextColor(themeColor);
            root.addView(t);
        }
        if (message != null) {
            TextView m = new TextView(context);
            m.setAutoLinkMask(autoLinkMask);
            m.setText(message);
            if (movementMethod != null)
                m.setMovementMethod(movementMethod);
            root.addView(m);
        }
        if (style != null)
            root.addView(style.getContentView(dialog));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        // Properly sorted: neutral, negative, positive (the platform's order); otherwise in the order they were set.
        Map<Integer, CharSequence> order = sortButtons ? new TreeMap<Integer, CharSequence>(buttons) : buttons;
        for (final Map.Entry<Integer, CharSequence> e : order.entrySet()) {
            Button b = new Button(context, null, android.R.attr.borderlessButtonStyle);
            b.setText(e.getValue());
            Integer color = buttonColors.containsKey(e.getKey()) ? buttonColors.get(e.getKey()) : themeColor != 0 ? themeColor : null;
            if (color != null)
                b.setTextColor(color);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (style != null)
                        style.onButtonClicked(e.getKey());
                    DialogInterface.OnClickListener l = listeners.get(e.getKey());
                    if (l != null)
                        l.onClick(dialog, e.getKey());
                }
            });
            bar.addView(b);
        }
        root.addView(bar);
        dialog.setContentView(root);
        if (showKeyboard)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    public static class Builder {
        public final Delivery delivery;

        public Builder(Context context) {
            delivery = new Delivery(context);
        }

        public Builder setTitle(CharSequence title) {
            delivery.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            delivery.message = message;
            return this;
        }

        public Builder setThemeColor(int color) {
            delivery.themeColor = color;
            return this;
        }

        public Builder setAutoLinkMask(int mask) {
            delivery.autoLinkMask = mask;
            return this;
        }

        public Builder setMovementMethod(MovementMethod method) {
            delivery.movementMethod = method;
            return this;
        }

        public Builder setIcon(int iconRes) {
            delivery.icon = iconRes;
            return this;
        }

        /** which: DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
        public Builder setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
            delivery.buttons.put(which, text);
            delivery.listeners.put(which, listener);
            return this;
        }

        public Builder setButtonTextColor(int which, int color) {
            delivery.buttonColors.put(which, color);
            return this;
        }

        public Builder setShouldProperlySortButtons(boolean sort) {
            delivery.sortButtons = sort;
            return this;
        }

        public Builder showKeyboardOnDisplay(boolean show) {
            delivery.showKeyboard = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            delivery.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            delivery.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setDesign(Design design) {
            delivery.design = design;
            return this;
        }

        public Builder setStyle(Style style) {
            delivery.style = style;
            return this;
        }

        public Delivery build() {
            return delivery;
        }

        /**
         * Both the manager and the tag are ignored, since Delivery.show in this stub only builds
         * and shows a bare Dialog.
         */
        public Delivery show(FragmentManager manager, String tag) {
            delivery.show(manager);
            return delivery;
        }
    }
}
