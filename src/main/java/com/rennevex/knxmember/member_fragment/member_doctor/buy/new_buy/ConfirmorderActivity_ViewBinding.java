/*
 * Wires 26 views of ConfirmorderActivity's layout into the activity's fields and later releases
 * them. A constructor resolves each ID under a root view and casts it to the declared type,
 * failing at once on the first missing or mismatched view, so the layout must contain every ID
 * listed here. unbind then nulls every field and can run only once per binding.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.MyTextView2;

public class ConfirmorderActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which marks this binding as used
     * up.
     */
    private ConfirmorderActivity target;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity's content
     * view is set or the required lookups below fail.
     */
    public ConfirmorderActivity_ViewBinding(ConfirmorderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmorderActivity_ViewBinding(ConfirmorderActivity target, View source) {
        this.target = target;

        // Several field names differ from their layout IDs: subject_tv, objective_tv and
        // disease_name_tv come from subject, objective and disease_name, and amounts comes from
        // amount, so a rename of the ID and a rename of the field are separate edits.
        target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
        target.order_address_yes = Utils.findRequiredViewAsType(source, R.id.order_address_yes, "field 'order_address_yes'", RelativeLayout.class);
        target.order_address_no = Utils.findRequiredViewAsType(source, R.id.order_address_no, "field 'order_address_no'", RelativeLayout.class);
        target.subject_tv = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject_tv'", MyTextView2.class);
        target.objective_tv = Utils.findRequiredViewAsType(source, R.id.objective, "field 'objective_tv'", MyTextView2.class);
        target.disease_name_tv = Utils.findRequiredViewAsType(source, R.id.disease_name, "field 'disease_name_tv'", MyTextView2.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", RelativeLayout.class);
        target.amount1 = Utils.findRequiredViewAsType(source, R.id.amount1, "field 'amount1'", MyTextView2.class);
        target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
        target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
        // company, personal and jiqing are all bound as CheckBox; changing any of them to another
        // widget type in the layout makes this cast throw.
        target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", CheckBox.class);
        target.personal = Utils.findRequiredViewAsType(source, R.id.personal, "field 'personal'", CheckBox.class);
        // invoice_head, buyer_body and fapiaosuihao are the three EditText fields, giving the
        // activity direct access to text the user types.
        target.invoice_head = Utils.findRequiredViewAsType(source, R.id.invoice_head, "field 'invoice_head'", EditText.class);
        target.amounts = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amounts'", TextView.class);
        target.jiqing = Utils.findRequiredViewAsType(source, R.id.jiqing, "field 'jiqing'", CheckBox.class);
        target.buyer_body = Utils.findRequiredViewAsType(source, R.id.buyer_body, "field 'buyer_body'", EditText.class);
        target.fapiaosuihao = Utils.findRequiredViewAsType(source, R.id.fapiaosuihao, "field 'fapiaosuihao'", EditText.class);
        target.shixiao = Utils.findRequiredViewAsType(source, R.id.shixiao, "field 'shixiao'", MyTextView2.class);
        target.order_address_phone = Utils.findRequiredViewAsType(source, R.id.order_address_phone, "field 'order_address_phone'", TextView.class);
        target.order_address_name = Utils.findRequiredViewAsType(source, R.id.order_address_name, "field 'order_address_name'", TextView.class);
        target.order_address_body = Utils.findRequiredViewAsType(source, R.id.order_address_body, "field 'order_address_body'", TextView.class);
        target.ll_two_button = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'll_two_button'", LinearLayout.class);
        target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
        target.linear_cheack = Utils.findRequiredViewAsType(source, R.id.linear_cheack, "field 'linear_cheack'", LinearLayout.class);
        target.geren = Utils.findRequiredViewAsType(source, R.id.geren, "field 'geren'", RelativeLayout.class);
        target.docotr_name = Utils.findRequiredViewAsType(source, R.id.docotr_name, "field 'docotr_name'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local first lets the field be cleared before the views are released; a
        // second unbind sees null and throws.
        ConfirmorderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view reference stops the activity from holding its views past this point;
        // the list mirrors the 26 assignments in the constructor, so a field added there needs a
        // matching line here.
        target.relativeLayout_return = null;
        target.order_address_yes = null;
        target.order_address_no = null;
        target.subject_tv = null;
        target.objective_tv = null;
        target.disease_name_tv = null;
        target.date = null;
        target.amount1 = null;
        target.date_tv = null;
        target.place_order = null;
        target.company = null;
        target.personal = null;
        target.invoice_head = null;
        target.amounts = null;
        target.jiqing = null;
        target.buyer_body = null;
        target.fapiaosuihao = null;
        target.shixiao = null;
        target.order_address_phone = null;
        target.order_address_name = null;
        target.order_address_body = null;
        target.ll_two_button = null;
        target.sc = null;
        target.linear_cheack = null;
        target.geren = null;
        target.docotr_name = null;
    }
}
