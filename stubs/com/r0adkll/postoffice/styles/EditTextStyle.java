// Stand-in for PostOffice's EditTextStyle: a text field in the dialog; its text is handed on when the positive button is pressed.
package com.r0adkll.postoffice.styles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public class EditTextStyle implements Style {
    private final EditText editText;
    private final OnTextAcceptedListener listener;

    public interface OnTextAcceptedListener {
        void onAccepted(String text);
    }

    private EditTextStyle(EditText editText, OnTextAcceptedListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    public View getContentView(Dialog dialog) {
        return editText;
    }

    public void onButtonClicked(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && listener != null)
            listener.onAccepted(editText.getText().toString());
    }

    public static class Builder {
        private final EditText editText;
        private OnTextAcceptedListener listener;

        public Builder(Context context) {
            editText = new EditText(context);
        }

        public Builder setText(CharSequence text) {
            editText.setText(text);
            return this;
        }

        public Builder setHint(CharSequence hint) {
            editText.setHint(hint);
            return this;
        }

        public Builder setTextColor(int color) {
            editText.setTextColor(color);
            return this;
        }

        public Builder setHintColor(int color) {
            editText.setHintTextColor(color);
            return this;
        }

        public Builder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public Builder setOnTextAcceptedListener(OnTextAcceptedListener listener) {
            this.listener = listener;
            return this;
        }

        public EditTextStyle build() {
            return new EditTextStyle(editText, listener);
        }
    }
}
