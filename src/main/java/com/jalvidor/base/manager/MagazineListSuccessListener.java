package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.lib.core.BusinessManager;

import java.util.ArrayList;

class MagazineListSuccessListener implements Response.Listener<String> {
    final StudyApiManager this$0;

    MagazineListSuccessListener(StudyApiManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(String string) {
        ArrayList<MagazineEn> list = JsonUtil.fromJsonList(string, MagazineEn.class);
        // A null list from parsing is reported as failure with BusinessManager.NULL_2, the same as
        // a network error.
        if (list != null) {
            this.this$0.notifyObserver(true, "magazine/list", list);
        } else {
            this.this$0.notifyObserver(false, "magazine/list", BusinessManager.NULL_2);
        }
    }
}
