/*
 * Points the shared history list at the hospital-history endpoint and titles each row with the
 * task's "hospital_name", which shows as empty when the field is absent.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment;

import com.rennevex.knxmember.presenter.Urls;

import org.json.JSONObject;

/** Green-channel requests sent to chest-pain centres. */
public class OrderHistoryFragment extends TaskHistoryFragment {
    @Override
    String url() {
        return Urls.HOST + Urls.getHospital_Histor(getActivity());
    }

    @Override
    String title(JSONObject task) {
        return task.optString("hospital_name");
    }
}
