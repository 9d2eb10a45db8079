package com.rennevex.knxmember.bean;

// Urls.getShopList (/member/shop/<uid>/list) as read by ShopRentListActivity; the same reply as ShopListBean, whose rows ShopRentListActivity hands to OnlineConsultationShopConfirmorderActivity
public class RentShopListBean extends ShopListBean {
}
