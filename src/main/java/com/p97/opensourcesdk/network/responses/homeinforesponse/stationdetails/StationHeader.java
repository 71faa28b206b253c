package com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails;

import com.p97.opensourcesdk.network.responses.HomeInfoResponse;

/**
 * The header row shown above a station's details in the home list; it sorts after the details it
 * heads when both have the same position.
 */
public class StationHeader extends HomeInfoResponse.BaseHomeItem {

    private int position = POSITION_GAS_STATION;

    @Override
    public int getItemViewType() {
        return ITEMVIEWTYPE_STATION_DETAILS_HEADER;
    }

    @Override
    public int getDefaultPosition() {
        return POSITION_GAS_STATION;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
