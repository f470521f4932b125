/*
 * Stand-in for the core library's clean-up helper (com.msagecore.c.j): empties what it is given.
 */
package com.msagecore.c;

import java.util.ArrayList;
import java.util.HashMap;

public final class j {

	public static void a(ArrayList<?> list) {
		if (list != null) {
			list.clear();
		}
	}

	public static void a(HashMap<?, ?> map) {
		if (map != null) {
			map.clear();
		}
	}
}
