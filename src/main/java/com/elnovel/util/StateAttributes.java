/*
 * Holds two one-element attribute arrays, each wrapping a single app-defined state attribute.
 */
package com.elnovel.util;

import com.elnovel.R;

public class StateAttributes {
	
	public static final int[] POPUP_STATE = new int[] {
		R.attr.state_popup
	};
	public static final int[] CU_STATE = new int[] {
		R.attr.state_cu
	};
	
}
