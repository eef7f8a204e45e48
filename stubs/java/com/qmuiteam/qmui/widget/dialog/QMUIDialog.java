// Stand-in for the QMUI library's dialog (1.x calls; the served builds need androidx): a title, the
// builder's content in a scroll view, and a row of actions.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract static class AutoResizeDialogBuilder {
        private final Context context;
        private String title;
        private final List<String> actionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> actionListeners = new ArrayList<>();

        public AutoResizeDialogBuilder(Context context) {
            this.context = context;
        }

        public abstract View onBuildContent(QMUIDialog dialog, ScrollView parent);

        public AutoResizeDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AutoResizeDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            actionTexts.add(text.toString());
            actionListeners.add(listener);
            return this;
        }

        /**
         * Builds the dialog (the content at once) and shows it.
         */
        public QMUIDialog show() {
            QMUIDialog dialog = new QMUIDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            // The title view is added even when no title was set, while QMUI leaves the title out
            // in that case.
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
            // This is a plain scroll view: unlike QMUI's AutoResizeDialogBuilder, nothing here
            // resizes the content when the soft keyboard opens.
            ScrollView scroll = new ScrollView(context);
            scroll.addView(onBuildContent(dialog, scroll));
            root.addView(scroll);
            LinearLayout actions = new LinearLayout(context);
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                Button action = new Button(context);
                action.setText(actionTexts.get(i));
                action.setOnClickListener(v -> actionListeners.get(index).onClick(dialog, index));
                actions.addView(action, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(actions);
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}
