package com.elnovel.util;

import com.elnovel.AppResources;

/**
 * Single-attribute state sets, in the int[] form that drawable state APIs take.
 */
public class StateAttributes {
	
	public static final int[] POPUP_STATE = new int[] {
		AppResources.attr.state_popup
	};
	public static final int[] CU_STATE = new int[] {
		AppResources.attr.state_cu
	};
	
}
