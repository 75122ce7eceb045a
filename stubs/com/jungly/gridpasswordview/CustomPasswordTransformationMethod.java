// Small working replacement for the GridPasswordView library's
// com.jungly.gridpasswordview.CustomPasswordTransformationMethod (not served by any registry):
// shows every character of a cell as the given mask at once.
package com.jungly.gridpasswordview;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {
	private final String mask;

	public CustomPasswordTransformationMethod(String mask) {
		this.mask = mask;
	}

	@Override
	public CharSequence getTransformation(final CharSequence source, View view) {
		return new CharSequence() {
			@Override
			public int length() {
				return source.length();
			}

			@Override
			public char charAt(int index) {
				return mask.charAt(0);
			}

			@Override
			public CharSequence subSequence(int start, int end) {
				StringBuilder sb = new StringBuilder();
				for (int i = start; i < end; i++) {
					sb.append(mask.charAt(0));
				}
				return sb.toString();
			}

			@Override
			public String toString() {
				return subSequence(0, length()).toString();
			}
		};
	}
}
