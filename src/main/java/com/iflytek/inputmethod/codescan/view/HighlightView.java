/*
 * Declares the edit modes None, Move and Grow as a nested enum.
 */
package com.iflytek.inputmethod.codescan.view;

public class HighlightView {

	public enum ModifyMode {
		None, Move, Grow
	};
}
