// Small working replacement for the GridPasswordView library's
// com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText (not served by any registry):
// an EditText that reports every delete key to its listener, also when it is empty and also when a
// soft keyboard deletes through the input connection instead of a key event.
package com.jungly.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {

	public interface OnDelKeyEventListener {
		void onDeleteClick();
	}

	private OnDelKeyEventListener delKeyEventListener;

	public ImeDelBugFixedEditText(Context context) {
		super(context);
	}

	public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
		this.delKeyEventListener = delKeyEventListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener does the deleting, so the key is not passed on.
		if (keyCode == KeyEvent.KEYCODE_DEL && delKeyEventListener != null) {
			delKeyEventListener.onDeleteClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		if (ic == null) {
			return null;
		}
		return new InputConnectionWrapper(ic, true) {
			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				if (beforeLength == 1 && afterLength == 0 && delKeyEventListener != null) {
					delKeyEventListener.onDeleteClick();
					return true;
				}
				return super.deleteSurroundingText(beforeLength, afterLength);
			}
		};
	}
}
