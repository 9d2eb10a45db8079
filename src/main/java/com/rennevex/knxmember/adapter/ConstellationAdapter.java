package com.rennevex.knxmember.adapter;

/**
 * Type of a field of RehabilitatioPackageListActivity that the screen declares but never fills
 * (its filter tabs use GirdDropDownAdapter and ListDropDownAdapter).
 */
public class ConstellationAdapter {
}
