/*
 * Holds a package-visible, static two-slot int array as shared mutable state.
 */
package com.iflytek.yd.util;

final class IntArrayHolder {
    static int[] values = new int[2];
}
