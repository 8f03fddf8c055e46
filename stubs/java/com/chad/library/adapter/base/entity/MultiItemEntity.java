package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: an item that says which kind
 * of row shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
