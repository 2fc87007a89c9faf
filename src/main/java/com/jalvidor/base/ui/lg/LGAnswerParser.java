/*
 * Turns a JSON array string into a list of answers, mapping each element with Gson.
 */
package com.jalvidor.base.ui.lg;

import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.lib.log.FLog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * Q&A
 */

public class LGAnswerParser {

    /**
     * Returns an empty list for "[]", but null on any failure, including text whose top level is
     * not an array; a list partly filled before the failure is discarded. Each element is read
     * back as JSON text before Gson maps it.
     */
    public static ArrayList<LGAnswerEn> parseLGAnswers(String string) {
        ArrayList<LGAnswerEn> LGAnswers = null;
        try {
            Gson gson = new Gson();
            LGAnswers = new ArrayList<LGAnswerEn>();
            JSONTokener jsonParser = new JSONTokener(string);
            JSONArray jsonArray = (JSONArray) jsonParser.nextValue();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String jsonContent = jsonArray.getString(i);
                LGAnswerEn articlecollect = gson.fromJson(jsonContent, LGAnswerEn.class);
                LGAnswers.add(articlecollect);
            }
        } catch (Exception e) {
            FLog.e("JsonToolsLG.java", e, "getModuleLGAnswerEns() -- json parses fail");
            LGAnswers = null;
        }
        return LGAnswers;
    }
}
