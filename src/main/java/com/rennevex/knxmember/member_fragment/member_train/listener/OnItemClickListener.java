/*
 * Callback receiving the adapter position of a tapped list row.
 */
package com.rennevex.knxmember.member_fragment.member_train.listener;

public interface OnItemClickListener {
    /**
     * 点击的时候
     */
    void onItemClick(int adapterPosition);

}
