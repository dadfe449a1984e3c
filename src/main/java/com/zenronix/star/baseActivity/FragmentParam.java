/*
 * Carries the source fragment, an arbitrary data object and the next fragment class between
 * fragments.
 */
package com.zenronix.star.baseActivity;

import com.zenronix.star.fragment.CubeFragment;

/**
 * Fragment间负责传递参数机制
 */
public class FragmentParam {

	public CubeFragment from; // 来自的起源的fragment
	public Object data; // 传入的数据
	public Class<?> cls;// 下一个fragment的激活

}
