/*
 * Drives the keyboard_view in the given activity's layout with keys loaded from an XML keyboard
 * resource, and writes each key press into one EditText at its cursor. Callers attach the key
 * handler with setOnKeyboardActionListener and display the keys with showKeyboard. Several
 * instances built on one activity find the same view, so whichever set the keyboard and listener
 * last is the one in effect. The DONE key and character keys call the OnKeyClickListener without a
 * null check, so it must be set before those keys are pressed. getIndex turns the resource into a
 * small number passed to each callback, so one listener can tell the keyboards apart.
 */
package com.fenvarex.obd.app.mycars;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.fenvarex.obd.R;

public class KeyboardUtil {
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    private EditText editText;
    private int mRes;
    private OnKeyClickListener mOnKeyClickListener;

    public KeyboardUtil(Activity act, Context ctx, EditText edit, int res) {
        this.editText = edit;
        this.mRes = res;
        keyboard = new Keyboard(ctx, res);
        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
    }

    /**
     * Resources not listed here give -1, which the callbacks then receive.
     */
    private int getIndex(int res) {
        int index = -1;
        switch (res) {
            case R.xml.car_plate_keyboard:
                index = 1;
                break;
            case R.xml.blend_keyboard:
                index = 2;
                break;
            case R.xml.number:
                index = 3;
                break;
            case R.xml.number_and_bigeng:
                index = 4;
                break;
            case R.xml.num_and_last:
                index = 5;
                break;
        }
        return index;
    }

    public EditText getEditText() {
        return editText;
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {    // 隐藏
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {    // 回退
                // Deletes the one character before the cursor; at position 0 or on empty text
                // nothing changes.
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {    // 完成
                hideKeyboard();
                mOnKeyClickListener.onKeyClickListener(getIndex(mRes), primaryCode);
            } else if (primaryCode == 55555) {
                // Consumes this key without adding any character, so it does not fall through to
                // the character branch below.
                editable.insert(start, "");
            } else if (primaryCode == 57419) {    // 光标左移
                // Cursor moves stay between 0 and the text length; at either end the key does
                // nothing.
                if (start > 0) {
                    editText.setSelection(start - 1);
                }
            } else if (primaryCode == 57421) {    // 光标右移
                if (start < editText.length()) {
                    editText.setSelection(start + 1);
                }
            } else if (primaryCode == 55554) {
                if (mOnKeyClickListener != null)
                    mOnKeyClickListener.onKeyClickListener(getIndex(mRes), primaryCode);
            }
            else {    // 输入键盘值
                // On the plate keyboard, each key replaces the whole text, so the field holds one
                // character. For example, with "A" present, pressing "B" leaves "B".
                if (getIndex(mRes) == 1) {
                    editable.clear();
                    start = 0;
                }
                // The key code is used as the character itself, so each character key's code is
                // that character's UTF-16 value.
                editable.insert(start, Character.toString((char) primaryCode));
                mOnKeyClickListener.onKeyInputTextListener(getIndex(mRes), editable.toString());
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public void setOnKeyboardActionListener() {
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void showKeyboard() {
        // The keyboard is set on each call, so the shared view shows this instance's keys even if
        // another instance used it before.
        keyboardView.setKeyboard(keyboard);
        int visibility = keyboardView.getVisibility();
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        // INVISIBLE keeps the view's space in the layout, so surrounding views do not shift when
        // it hides.
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.mOnKeyClickListener = onKeyClickListener;
    }

    public interface OnKeyClickListener {
        void onKeyInputTextListener(int mRes, String text);
        void onKeyClickListener(int res, int keyEntry);
    }
}
