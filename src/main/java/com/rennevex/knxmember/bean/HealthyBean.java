package com.rennevex.knxmember.bean;

// health package task list shown by HelathyTaskAdapter (the reply of Urls.getHealth_Package; no request for it in the tree)
public class HealthyBean extends HealthyPackageBean {
}
