/*
 * Callback that receives a reader's trigger indication along with iMemBank, list_par and list_ant
 * values.
 */
package com.milerio.API;

import java.util.List;

public interface CellTriggerIndReceivedHandle {
	/**
	 * 自定义处理触发指示的抽象方法
	 * @param readerName 阅读器名
	 */
	void cellTriggerIndReceivedHandle(String readerName, int iMemBank, List<Integer> list_par, List<Integer> list_ant);
}
