package com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

/**
 * The station header row of the home list. It has the station's position and sorts after the
 * station's details.
 */
public class StationHeader extends HomeInfoResponse.BaseHomeItem {

    @Override
    public int getItemViewType() {
        return ITEMVIEWTYPE_STATION_DETAILS_HEADER;
    }

    /**
     * One after the station's own default position, so the header sorts after the station's
     * details whichever of the two is compared first.
     */
    @Override
    public int getDefaultPosition() {
        return POSITION_GAS_STATION + 1;
    }

    @Override
    public int getPosition() {
        return POSITION_GAS_STATION;
    }
}
