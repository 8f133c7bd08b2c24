/*
 * Five plain states with no data or methods.
 */
package com.sx.sporeaimod.behavior;

// 耕作状态：READY 正常工作；RESELECT 需重新选定锚点（没有工作区或不在同一维度）；背包缺种子或已满时暂停
public enum MindFarmStatus {
    IDLE, READY, RESELECT, NO_SEEDS, BAG_FULL
}
