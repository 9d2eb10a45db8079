package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.content.Context;
import android.util.AttributeSet;

import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.LoopView;

import java.util.List;

/**
 * The wheel of the sport-time and drug pop-ups: a LoopView that works with item texts. The
 * listener hears every selection: after the user's scroll settles (isUserScroll true), and after
 * setItems or setSelectedItem (false). The latter is posted, so a listener set right after those
 * calls still hears the starting selection.
 */
public class WheelView extends LoopView {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private OnWheelViewListener onWheelViewListener;
    private String wantedItem;


    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the items and selects the item last asked for by setSelectedItem, if present. */
    @Override
    public void setItems(List<String> items) {
        super.setItems(items);
        if (items.contains(wantedItem)) {
            setCurrentItem(items.indexOf(wantedItem));
        }
        postReport();
    }

    /** Selects item, now if it is among the items, or else once setItems brings it. */
    public void setSelectedItem(String item) {
        wantedItem = item;
        if (getItems().contains(item)) {
            setCurrentItem(getItems().indexOf(item));
            postReport();
        }
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        onWheelViewListener = listener;
        setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wantedItem = getItems().get(index);
                listener.onSelected(true, index, wantedItem);
            }
        });
    }

    private void postReport() {
        post(new Runnable() {
            @Override
            public void run() {
                if (onWheelViewListener != null && !getItems().isEmpty()) {
                    onWheelViewListener.onSelected(false, getSelectedItem(), getItems().get(getSelectedItem()));
                }
            }
        });
    }
}
