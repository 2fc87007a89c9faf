/*
 * Caches the four column views of one participant row for reuse.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.ui.offlinetrain.ParticipantLayout;

class ParticipantRowHolder {
    ParticipantLayout column0;
    ParticipantLayout column1;
    ParticipantLayout column2;
    ParticipantLayout column3;
}
