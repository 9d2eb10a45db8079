package com.rennevex.knxmember.bean;

// Urls.getPAY (/member/order/<uid>/save), order created by the confirm-order screens, read by PayWayTextActivity
public class ConfirmorderBean {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String order_no;

        public String getorder_no() {
            return order_no;
        }
    }
}
