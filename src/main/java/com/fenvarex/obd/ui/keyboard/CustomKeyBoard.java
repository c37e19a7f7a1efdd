/*
 * Drives an Android KeyboardView so that key taps edit one bound EditText directly, without the
 * system input method. The constructor loads the key layout from an XML resource, and
 * bindEdtListenr attaches a touch listener that calls showKeyboard. showKeyboard installs that
 * layout and the action listener, then makes the view visible. Each key press arrives in the
 * listener's onKey, which edits the Editable at the cursor and reports the done key, code 55554
 * and every typed character to the OnKeyClickListener. bindEdtListenr must run before any key is
 * pressed, because onKey reads mEditText.
 */
package com.fenvarex.obd.ui.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 自定义数字键盘的帮助类
 * 
 */

public class CustomKeyBoard {

	private Context mContext;
	// 定义键盘
	private Keyboard mKeyboard;
	// 定义键盘视图
	private KeyboardView mKeyboardView;
	// 当前获取焦点的edit
	private EditText mEditText;
	/**
	 * When true, each ordinary key replaces the whole text with the one character typed; when
	 * false, the character is inserted at the cursor.
	 */
	private boolean flag;

	// 自定义按键事件回调接口
	private OnKeyClickListener mOnKeyClickListener;

	// 设置标志位：输入时是否先清空已有内容
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param keyboardView
	 *            键盘的视图
	 * @param xmlResID
	 *            要加载的键盘资源的ID
	 */
	public CustomKeyBoard(Context context, KeyboardView keyboardView,
			int xmlResID) {
		this.mContext = context;
		this.mKeyboardView = keyboardView;

		this.mKeyboardView.setEnabled(true);
		// With previews off, no pop-up is drawn above a pressed key.
		this.mKeyboardView.setPreviewEnabled(false);
		// 实例化真实键盘布局
		mKeyboard = new Keyboard(mContext, xmlResID);
	}

	/**
	 * 给EditText注册监听器，此接口回调各个键触发的事件;
	 * 
	 * @param mEditText
	 * @param onKeyClickListener
	 */
	public void bindEdtListenr(EditText mEditText,
			OnKeyClickListener onKeyClickListener) {
		// Only one EditText is held, so binding another makes every later key press edit the new
		// one.
		this.mEditText = mEditText;
		// 设置触摸点击监听事件
		this.mEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 使软键盘可见
				showKeyboard();
				// Returning false leaves the touch unconsumed, so the EditText still takes focus
				// and places its cursor as usual.
				return false;
			}
		});

		this.mOnKeyClickListener = onKeyClickListener;
	}

	/**
	 * 让软键盘显示;能够让软键盘显示的view
	 */
	public void showKeyboard() {
		// 让KeyBoardView控件设置为我们自定义的软键盘;
		mKeyboardView.setKeyboard(mKeyboard);
		// 控制跟键盘做交互；具体有按键的监听和触发
		mKeyboardView.setOnKeyboardActionListener(listener);

		int visibility = mKeyboardView.getVisibility();
		// The keyboard is shown whether it was GONE or INVISIBLE, which covers the INVISIBLE state
		// that hideKeyboard leaves it in.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			// 设置键盘可见
			mKeyboardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏软键盘;
	 */
	public void hideKeyboard() {
		int visibility = mKeyboardView.getVisibility();
		// Hiding uses INVISIBLE rather than GONE, so the keyboard keeps its space in the layout.
		if (visibility == View.VISIBLE) {
			// 设置键盘不可见
			mKeyboardView.setVisibility(View.INVISIBLE);
		}
	}

	// 该监听器只处理onKey
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// 具体点击的是那个按键
			// 获取输入框的内容;
			Editable editable = mEditText.getText();
			// 获取输入框光标的位置
			int start = mEditText.getSelectionStart();
			// Cancel, delete and done are checked first, then the fixed numeric codes, and
			// anything else is typed as a character.
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				// 关闭按钮事件
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				// 删除键事件
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						// Removes the one character before the selection start, e.g. "123" with
						// the cursor at 2 becomes "13"; at position 0 nothing changes.
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard();
				// The keyboard is hidden before the listener hears of the done key.
				if (mOnKeyClickListener != null) {
					mOnKeyClickListener
							.onKeyClickListener(Keyboard.KEYCODE_DONE);
				}
			} else if (primaryCode == 55555) {
				// 0键0空字符事件
				editable.insert(start, "");
			} else if (primaryCode == 57419) {
				// 光标左移
				if (start > 0) {
					// The cursor moves one step left or right and stays within 0 and the text
					// length.
					mEditText.setSelection(start - 1);
				}
			} else if (primaryCode == 57421) {
				// 光标右移
				if (start < mEditText.length()) {
					mEditText.setSelection(start + 1);
				}
			} else if (primaryCode == 55554) {
				// This code changes no text; it is only passed on to the listener.
				if (mOnKeyClickListener != null) {
					mOnKeyClickListener
							.onKeyClickListener(primaryCode);
				}
			} else {
				// 输入法小键盘普通数字事件
				if (isFlag()) {
					editable.clear();
					// After clearing, start is reset to 0 so the insert lands in the now empty
					// text, e.g. "12" then key '5' gives "5".
					start = 0;
				}
				// The key code is used as a character, e.g. code 49 inserts "1".
				editable.insert(start, Character.toString((char) primaryCode));
				if (mOnKeyClickListener != null) {
					// The listener receives the whole text after the insert, not just the new
					// character.
					mOnKeyClickListener.onKeyInputTextListener(editable
							.toString());
				}
			}
		}

		// Only onKey acts; the press, release, text and swipe callbacks are left empty.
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
		public void swipeDown() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeUp() {

		}
	};

	/**
	 * 定义接口，用于在activity中实现，接收自定义键盘某些需要knowledge的地方
	 * 
	 */
	public static interface OnKeyClickListener {

		/**
		 * 回调此方法，知道点击的是那个键;
		 * 
		 * @param keyClick
		 *            点击的是那个键
		 */
		public void onKeyClickListener(int keyClick);

		/**
		 * 回调此方法，知道输入了什么字符
		 * 
		 * @param str
		 *            当前输入的字符串
		 */
		public void onKeyInputTextListener(String str);
	}
}
