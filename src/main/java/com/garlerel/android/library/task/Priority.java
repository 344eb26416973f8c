/*
 * Seven priority levels, declared from top UI work down to low background work.
 */
package com.garlerel.android.library.task;

/**
 * 枚举优先级
 *	建议使用情况，如果任务需要更新UI则使用UI部分的优先，如果后台任务则使用background，普通的默认default
 */
public enum Priority {
	UI_TOP,
	UI_NORMAL,
	UI_LOW,
	DEFAULT,
	BG_TOP,
	BG_NORMAL,
	BG_LOW;

}
