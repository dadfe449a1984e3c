package com.ixvodex.star.constants;

/**
 * 动态来源 1有星，2新发现，3用户 <br>
 * 4：关注 -- 最新，5：关注 -- 关注，6：关注 -- 热点，7：新发现草稿箱
 */
enum Origin {
	/**
	 * Ordinals start at 0, one below DictConsts.Origin. TALENT is 0 here and 1 there.
	 */
	TALENT,
	SQU_NEW,
	USER,
	TAL_NEW,
	TAL_FOLLOW,
	TAL_HOT,
	SQU_DRAFT,
	SQU_POP;
	
}
