/*
 * Parses the reward-rules response into a RewardRulesEn and reports it to the HomeManager under
 * wel/listStimulateRules.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.entity.RewardRulesEn;
import com.jalvidor.base.json.JsonUtil;

class StimulateRulesListener implements Response.Listener<String> {
    final HomeManager host;

    StimulateRulesListener(HomeManager homeManager) {
        this.host = homeManager;
    }

    @Override
    public void onResponse(String response) {
        RewardRulesEn entity = JsonUtil.fromJson2(response, RewardRulesEn.class);
        // Sent as success even when fromJson2 yields null.
        this.host.notifyObserver(true, "wel/listStimulateRules", entity);
    }
}
