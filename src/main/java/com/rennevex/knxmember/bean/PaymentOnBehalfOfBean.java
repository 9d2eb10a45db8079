package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getPaymentOnBehalfOf (/member/order/<uid>/orderlist), AllOrderFragment1 / OrderCancellationFragment1 / OrderFlfillmentFragment; rows go to PayMentOnBehalfOfAdapter
public class PaymentOnBehalfOfBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
    }
}
