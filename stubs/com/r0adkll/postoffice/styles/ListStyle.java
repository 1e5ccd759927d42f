// Stand-in for PostOffice's ListStyle: a list in the dialog; tapping an item hands it on and closes the dialog.
package com.r0adkll.postoffice.styles;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ListStyle implements Style {
    private final ListView list;
    private final OnItemAcceptedListener<Object> listener;

    public interface OnItemAcceptedListener<T> {
        void onItemAccepted(T item, int position);
    }

    private ListStyle(ListView list, OnItemAcceptedListener<Object> listener) {
        this.list = list;
        this.listener = listener;
    }

    public View getContentView(final Dialog dialog) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null)
                    listener.onItemAccepted(parent.getItemAtPosition(position), position);
            }
        });
        return list;
    }

    public void onButtonClicked(int which) {
    }

    public static class Builder {
        private final ListView list;
        private OnItemAcceptedListener<Object> listener;

        public Builder(Context context) {
            list = new ListView(context);
        }

        public Builder setDividerHeight(int height) {
            list.setDividerHeight(height);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder setOnItemAcceptedListener(OnItemAcceptedListener<?> listener) {
            this.listener = (OnItemAcceptedListener<Object>) listener;
            return this;
        }

        public ListStyle build(BaseAdapter adapter) {
            list.setAdapter(adapter);
            return new ListStyle(list, listener);
        }
    }
}
