/*
 * Points the shared history list at the volunteer-history endpoint and titles each row with the
 * request's "address", which shows as empty when the field is missing.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment;

import com.rennevex.knxmember.presenter.Urls;

import org.json.JSONObject;

/** Help requests sent to nearby volunteers. */
public class HelpHistoryFragment extends TaskHistoryFragment {
    @Override
    String url() {
        return Urls.HOST + Urls.getVolunteer_Histor(getActivity());
    }

    @Override
    String title(JSONObject task) {
        return task.optString("address");
    }
}
