/*
 * Stand-in for Material Dialogs 0.9 (not served by any registry here), with the builder members
 * the app calls: a title, content, a text input with a hint
 * (an empty input is refused when told so), positive and negative buttons, and a custom view.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private View customView;

    private MaterialDialog(final Builder b) {
        super(b.context);
        setCancelable(b.cancelable);
        Context context = b.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Uses fixed pixel padding, while the library takes its dialog margins from its own
        // dimension resources and theme.
        root.setPadding(48, 40, 48, 24);
        if (b.title != 0) {
            TextView title = new TextView(context);
            title.setText(b.title);
            title.setTextSize(20);
            if (b.titleColor != 0) title.setTextColor(context.getColor(b.titleColor));
            root.addView(title);
        }
        if (b.content != 0) {
            TextView content = new TextView(context);
            content.setText(b.content);
            if (b.contentColor != 0) content.setTextColor(context.getColor(b.contentColor));
            root.addView(content);
        }
        final EditText input = b.inputCallback == null ? null : new EditText(context);
        if (input != null) {
            // The hint is always looked up as a resource, so a hint of 0 makes the lookup throw
            // here, while the library's input(int, int, boolean, InputCallback) treats 0 as no
            // hint.
            input.setHint(b.inputHint);
            if (b.inputPrefill != 0) input.setText(b.inputPrefill);
            if (b.inputType != 0) input.setInputType(b.inputType);
            root.addView(input);
        }
        if (b.customLayout != 0) {
            customView = LayoutInflater.from(context).inflate(b.customLayout, root, false);
            if (b.customInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                root.addView(scroll);
            } else {
                root.addView(customView);
            }
        }
        LinearLayout buttons = new LinearLayout(context);
        // The buttons sit in the order they are added, with positive first and on the left in a
        // left-to-right layout, while the library puts the positive button at the far end with the
        // negative beside it.
        final Button positive = button(context, buttons, b.positiveText, b.positiveColor);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (input != null) b.inputCallback.onInput(MaterialDialog.this, input.getText());
                    dismiss();
                }
            });
            if (input != null && !b.inputAllowEmpty) {
                positive.setEnabled(input.length() > 0);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        positive.setEnabled(s.length() > 0);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        Button negative = button(context, buttons, b.negativeText, b.negativeColor);
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (buttons.getChildCount() > 0) root.addView(buttons);
        setContentView(root);
    }

    private static Button button(Context context, LinearLayout row, int text, int color) {
        if (text == 0) return null;
        Button button = new Button(context);
        button.setText(text);
        if (color != 0) button.setTextColor(context.getColor(color));
        row.addView(button);
        return button;
    }

    /** The custom view, or null when there is none. */
    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        private final Context context;
        private int title, content, positiveText, negativeText, customLayout, inputHint, inputPrefill, inputType;
        private int titleColor, contentColor, positiveColor, negativeColor;
        private boolean customInScroll, inputAllowEmpty, cancelable = true;
        private InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = titleRes;
            return this;
        }

        /** Whether back and a tap outside close the dialog. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Custom view, from a layout; wrapped in a scroll view when told so. */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            customLayout = layoutRes;
            customInScroll = wrapInScrollView;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        public Builder content(int contentRes) {
            content = contentRes;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            contentColor = colorRes;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = textRes;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = textRes;
            return this;
        }

        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        public Builder input(int hint, int prefill, boolean allowEmpty, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputAllowEmpty = allowEmpty;
            inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
