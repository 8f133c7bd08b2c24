/*
 * A plain item with no behaviour beyond what Item provides.
 */
package com.sx.sporeaimod.inventory;

import net.minecraft.world.item.Item;

// 心智存储模块：拿在鼠标上点击心智娘界面的升级按钮，解锁背包的下一页
public class MindStorageModuleItem extends Item {
    public MindStorageModuleItem(Properties properties) {
        super(properties);
    }
}
